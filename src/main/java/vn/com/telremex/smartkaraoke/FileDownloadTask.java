/*
 * Downloads a file from the device to local storage. It sends an encrypted request whose command
 * number is params[1], reads an 11-byte reply header, and then streams the announced number of
 * bytes into the file named by params[0]. The listener hears progress through publishProgress
 * tags: 0 carries the total size, 1 the running count and total, 2 a read failure. busy is true
 * from just before the request until downloadFile returns.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import vn.com.telremex.model.ByteUtils;

public final class FileDownloadTask extends AsyncTask {

	final NetworkSocket session;
	private KaraokeListener listener = null;
	private String errorMessage = "";
	private String fileName = "";
	private boolean busy = false;

	public FileDownloadTask(NetworkSocket session, KaraokeListener listener)
	{
		this.session = session;

		this.listener = listener;
	}

	/**
	 * params[2] is used as body text only when exactly three params are given. With exactly four
	 * and command 41, params[3] goes into a fixed field. Returns 0 on success, 5 if the device
	 * refused, 3 for a bad size or short stream, and 1 otherwise.
	 */
	private Integer downloadFile(String... params)
	{
		FileOutputStream fos = null;

		try
		{
			if (this.session.socket != null && this.session.socket.isConnected() && this.session.authenId != 0)
			{
				String logStr = "START DOWNLOAD -- " + params[1];

				byte[] body = new byte[0];
				if (params.length == 3)
					body = params[2].getBytes();

				byte[] sendData = new byte[4 + body.length];

				if (params.length == 4 && Integer.parseInt(params[1]) == 41)
				{
					// Payload is 34 bytes: authenId, then the id zero-padded to 30 bytes. An id
					// longer than 30 bytes makes arraycopy throw, which ends as code 1.
					sendData = new byte[4 + 30];
					byte[] samesongID = params[3].getBytes();
					ByteUtils.writeInt(sendData, 0, this.session.authenId);
                    if (samesongID.length > 0)
                        System.arraycopy(samesongID, 0, sendData, 4, samesongID.length);
				}
				else
				{
                    ByteUtils.writeInt(sendData, 0, this.session.authenId);
                    if (body.length > 0)
                        System.arraycopy(body, 0, sendData, 4, body.length);
				}

                this.busy = true;

				byte[] command = this.session.buildEncryptedPacket(Integer.parseInt(params[1]), sendData);

				byte[] recvBuff = new byte[11];
				byte[] tempByte = null;

				this.session.socket.getOutputStream().write(command);

				InputStream in = this.session.socket.getInputStream();

				int len = 0;
				// Keeps reading until all 11 header bytes arrive, since read may return fewer.
				for (int got = 0; got < recvBuff.length; got += len)
					if ((len = in.read(recvBuff, got, recvBuff.length - got)) == -1)
						return 1;

				if (len == -1)
					return 1;

				tempByte = this.session.decryptIfNeeded(recvBuff);

				this.fileName = params[0];

				// A non-zero second byte means refusal. Bytes already waiting are read off in
				// chunks of up to 100 so they are not taken as the reply to a later command on the
				// same socket.
				if (tempByte[1] != 0)
				{
					// Drain whatever the device still has queued
					while (true)
					{
						int avai = in.available();
						if (avai > 0)
						{
							byte[] temp1 = new byte[100];
							len = in.read(temp1, 0, Math.min(in.available(), temp1.length));
						}
						else
						{
							break;
						}
					}

					return 5;
				}

				// The total size is the int at offset 6 of the decrypted header.
				int totalSongSize = ByteUtils.readInt(tempByte, 6);
				if (totalSongSize <= 0)
					return 3;

				publishProgress(0, 0, totalSongSize);

				fos = new FileOutputStream(params[0]);

				byte[] song = new byte[1024];
				int rev = 0;

				while (rev < totalSongSize)
				{
					try
					{
						len = in.read(song, 0, song.length);
						if (len == -1)
							break;

						fos.write(song, 0, len);

						rev += len;

						publishProgress(1, rev, totalSongSize);

					}
					catch (Exception e)
					{
					    e.printStackTrace();

						// After a failed read the loop stops, so rev stays below the total and the
						// method returns 3 after reporting tag 2.
						publishProgress(2);
						break;
					}
				}

				fos.flush();
				fos.close();

				if (rev < totalSongSize)
				{
					return 3;
				}

				return 0;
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
			try
			{
				if (fos != null)
					fos.close();
			}
			catch (IOException e)
			{
                e.printStackTrace();
			}
		}

		return 1;
	}

	/**
	 * True while a download is in progress.
	 */
	public final boolean isBusy() { return this.busy; }

	@Override
	protected final Object doInBackground(Object... params) {
		return this.downloadFile((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		this.busy = false;
		if ((Integer)result == 0)
		{
            if (this.listener != null)
			    this.listener.onBoolText(true, this.fileName);
		}
		else if ((Integer)result == 5)
		{
            if (this.listener != null)
			    this.listener.onBoolText(false, this.fileName);
		}
		else
		{
            NetworkSocket.notifyListener(this.listener, (Integer)result, this.errorMessage);
		}
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		if (this.listener != null)
		{
			if ((Integer) values[0] == 0)
			{
				this.listener.onErrorCode((Integer) values[2]);
			}
			else if ((Integer) values[0] == 1)
			{
				this.listener.onProgress((Integer) values[1], (Integer) values[2]);
			}
			else if ((Integer) values[0] == 2)
			{
				this.listener.onBoolText(false, this.fileName);
			}
		}
	}
}
