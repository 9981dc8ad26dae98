/*
 * Asks the device to start a download with encrypted command 104. The payload layout depends on
 * the constructor: with a DownloadInfo it carries authenId, song id, type, file type or list
 * length, flags and the URL; with only a videoId it carries authenId, the id and the type. In list
 * mode the packet and then each list entry are written to the socket without waiting for a reply.
 * onPostExecute reports only failures, through notifyListener.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import java.util.ArrayList;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.DownloadInfo;
import vn.com.telremex.model.PacketHeader;

public final class YoutubeDownloadTask extends AsyncTask {

	final NetworkSocket session;
	private KaraokeListener listener = null;
	private String errorMessage = "";
	private String resultMessage = "";
	private boolean busy = false;
	private PacketHeader response = null;
	private DownloadInfo request = null;
	/**
	 * Set only by the first constructor and used only when request is null.
	 */
	private int videoId;
	private int downloadType;
	private ArrayList<String> downloadList;

	public YoutubeDownloadTask(NetworkSocket session, KaraokeListener listener, int videoId, int downloadType)
	{
		this.session = session;

        this.response = new PacketHeader();
		this.listener = listener;

        this.busy = true;

		this.videoId = videoId;
		this.downloadType = downloadType;
	}

	public YoutubeDownloadTask(NetworkSocket session, KaraokeListener listener, DownloadInfo request, int downloadType)
	{
        this.session = session;

        this.response = new PacketHeader();
		this.listener = listener;

        this.busy = true;

		this.request = request;
		this.downloadType = downloadType;
	}
	
	/**
	 * Forces type 3; the list is sent only when request.flagVocal is also true.
	 */
	public YoutubeDownloadTask(NetworkSocket session, KaraokeListener listener, DownloadInfo request, ArrayList list)
	{
		this.session = session;

		this.response = new PacketHeader();
		this.listener = listener;

		this.busy = true;

		this.request = request;
		this.downloadType = 3;
		downloadList = list;
	}

	/**
	 * params[0] must be "0", otherwise the result is 1. Returns 0 when accepted or sent, and 3
	 * when the device status is non-zero. Returns 1 when not connected or on an exception, and
	 * passes through any other sendCommand result.
	 */
	private Integer requestDownload(String... params)
	{
		try
		{
			if (this.session.socket == null || !this.session.socket.isConnected() || this.session.authenId == 0)
			{
				return 1;
			}

			this.resultMessage = null;

            if (params[0].equals("0"))
			{
				if (request != null)
				{
					byte[] buff = new byte[4];
					ByteUtils.writeInt(buff, 0, this.session.authenId);
					String urlPath = request.urlPath;
					String requestInfo = request.toString();
					String TAG = "downloadType = "+downloadType;
					String TAG1 = "urlPath = "+urlPath;
					byte[] urlPathByte = urlPath.getBytes();
					// Layout: authenId at 0, three-byte id at 4, type at 7, a four-byte slot at 8,
					// vocal flag at 12, folder type at 13, the value 16 at 14, then the URL from
					// 16 and one zero byte. Example: a 20-byte URL gives 4+4+8+20+1 = 37 bytes,
					// with the URL at 16 to 35 and byte 36 zero.
					byte[] sendata = new byte[buff.length+4+8+urlPathByte.length+1];
					System.arraycopy(buff, 0, sendata, 0, buff.length);
					
					ByteUtils.writeMedium(sendata, 4, request.songId);
					sendata[7] = (byte)downloadType;
					
					byte[] listDownload = new byte[0];
					byte[] fileTypeByte = request.fileType.getBytes();
					if (downloadType == 3 && request.flagVocal == true)
					{
						// Entries are joined with no separator. Only the joined length goes into
						// the slot at offset 8; the entries themselves follow the packet as raw
						// bytes outside the encryption.
						requestInfo = "listDownload = "+downloadList.size();
						String listDownloadStr="";
						for (int i = 0; i < downloadList.size(); i++)
						{
							listDownloadStr += downloadList.get(i);
						}
						listDownload = listDownloadStr.getBytes();
						ByteUtils.writeInt(sendata, 8, listDownload.length);
					}
					else
					{
						System.arraycopy(fileTypeByte, 0, sendata, 8, fileTypeByte.length);
					}
					
					sendata[12] = (byte)(request.flagVocal == true ? 1 : 0);
					sendata[13] = (byte)request.folderType;
					ByteUtils.writeShortLE(sendata, 14, 16);
					System.arraycopy(urlPathByte, 0, sendata, 16, urlPathByte.length);
					this.session.toHexString(sendata);

					byte[] cmdSend = this.session.buildEncryptedPacket(104, sendata);
					byte[] recvBuff = new byte[1500];
					
					// List mode needs the joined list to be longer than one byte. Otherwise the
					// same packet goes through sendCommand and waits for a reply.
					if (downloadType == 3 && request.flagVocal == true && listDownload.length > 1)
					{
						// send the header, then every list entry, without waiting for a reply
						this.session.socket.getOutputStream().write(cmdSend);
						for (int i = 0; i < downloadList.size(); i++)
						{
							byte[] songIdByte = downloadList.get(i).getBytes();
							this.session.socket.getOutputStream().write(songIdByte);
						}
						return 0;
					}
					else
					{
						int value = this.session.sendCommand(listener, "CMD_SPECIAL_DOWNLOAD_YOUTUBE",
								this.session.socket, cmdSend, recvBuff, 5, 5);
						if (value != 999) return value;

						byte[] dec = this.session.decryptIfNeeded(recvBuff);
						this.response.parse(dec);

						String TAG3 = "response.getStatus = " + (int)this.response.status;

						if (this.response.status != 0)
						{
							// The device status is appended after the separator; for example,
							// status 7 gives a message ending in "@&@7".
							this.errorMessage = "yt_90xx_down_status@&@" + (int)this.response.status;
							return 3;
						}
						byte[] body = this.response.body;
					}
					return 0;
				}
				else
				{
					byte[] buff = new byte[4];
					ByteUtils.writeInt(buff, 0, this.session.authenId);
					// Eight-byte payload: authenId, the three-byte videoId at offset 4, then the
					// type at offset 7.
					int len0 = 3 + 1;
					byte[] sendData = new byte[buff.length+len0];
					System.arraycopy(buff, 0, sendData, 0, buff.length);

					ByteUtils.writeMedium(sendData, 4, videoId);
					sendData[7] = (byte)this.downloadType;

					byte[] cmdSend = this.session.buildEncryptedPacket(104, sendData);

					byte[] recvBuff = new byte[1500];

					int value = this.session.sendCommand(listener, "CMD_DOWNLOAD_YOUTUBE", this.session.socket, cmdSend, recvBuff, 5, 1);

					if (value != 999)
						return value;

					byte[] dec = this.session.decryptIfNeeded(recvBuff);

                    this.response.parse(dec);

					if (this.response.status != 0)
					{
						// Only type 0 maps statuses 2, 3 and 4 to message keys. Other cases return
						// 3 with errorMessage left at its initial empty text.
						if (this.downloadType == 0)
                        {
                            if (this.response.status == 2)
                                this.errorMessage = "yt_down_full";
                            else if (this.response.status == 3)
                                this.errorMessage = "yt_down_limit";
                            else if (this.response.status == 4)
                                this.errorMessage = "yt_down_exist";
                        }
						return 3;
					}

					byte[] body = this.response.body;

					return 0;
				}
			}
			else
			{
				return 1;
			}

		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
		finally
		{
			this.busy = false;
		}

		return 1;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return this.requestDownload((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		// A result of 0 gives no listener call at all.
		this.busy = false;

		if ((Integer)result != 0)
		{
            NetworkSocket.notifyListener(this.listener, (Integer)result, this.errorMessage);
		}
	}
}
