/*
 * Holds a key string and a data string, set and read through plain accessors with no checks.
 */
package vn.com.telremex.mac;

public class DataCrypto {
	private String KEY;
	private String DATA;

	public String getDATA(){
		return DATA;
	}
	
	public String getKEY(){
		return KEY;
	}

	public void setDATA(String i){
		DATA = i;
	}
	
	public void setKEY(String i){
		KEY = i;
	}
}
