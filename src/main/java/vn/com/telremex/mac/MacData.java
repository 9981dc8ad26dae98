/*
 * Gson-mapped record for one MAC entry. The SerializedName annotations bind the JSON keys id,
 * macAddress, serialId and dateCreate to the private fields. Getters and setters give plain
 * access, and dateCreate stays an unparsed string.
 */
package vn.com.telremex.mac;

import com.google.gson.annotations.SerializedName;

public class MacData {
	@SerializedName("id")
	private int Id;
	
	@SerializedName("macAddress")
	private String MacAddress;
	
	@SerializedName("serialId")
	private String SerialId;
	
	@SerializedName("dateCreate")
	private String DateCreate;

	public String getDateCreate(){
		return DateCreate;
	}
	public int getId(){
		return Id;
	}
	public String getMacAddress(){
		return MacAddress;
	}
	public String getSerialId(){
		return SerialId;
	}

	public void setDateCreate(String i){
		DateCreate = i;
	}
	public void setId(int i){
		Id = i;
	}
	public void setMacAddress(String i){
		MacAddress = i;
	}
	public void setSerialId(String i){
		SerialId = i;
	}
}
