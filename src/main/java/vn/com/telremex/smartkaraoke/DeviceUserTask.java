/*
 * Reads a one-byte device user value from an authenticated session in the background and gives it
 * to the listener's onCancelText as decimal text. The request is encrypted command 98 carrying
 * authenId, sent through session.sendCommand, whose result 999 means a reply was received. That
 * reply is decrypted when needed, parsed and checked to be a 98 reply.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class DeviceUserTask extends AsyncTask {

	final NetworkSocket session;
	private KaraokeListener listener = null;
	private String message = "";
	private String deviceUser = "";
	private boolean busy = false;
	private PacketHeader response = null;

	public DeviceUserTask(NetworkSocket session, KaraokeListener listener)
	{
		this.session = session;

		this.response = new PacketHeader();
		this.listener = listener;

		this.busy = true;
	}

	/**
	 * Returns 1 when not connected, not authenticated or on any exception, and 9 for a reply to
	 * another command. Any sendCommand result other than 999 is passed back unchanged. Otherwise
	 * it returns 0, even when the status is non-zero.
	 */
	private Integer fetchDeviceUser()
	{
		try
		{
			if (this.session.socket == null || !this.session.socket.isConnected() || this.session.authenId == 0)
				return 1;

			// Stays as the text "null" when the status is non-zero or the body is empty.
			this.deviceUser = "null";

			final byte[] sendData = new byte[4];

            ByteUtils.writeInt(sendData, 0, this.session.authenId);

            final byte[] sendCmd = this.session.buildEncryptedPacket(98, sendData);

			byte[] recvbuff = new byte[1500];

			int value = this.session.sendCommand(listener, "CMD_GET_DEVICEUSER", this.session.socket, sendCmd, recvbuff, 5, 8);

			if (value != 999)
				return value;

			byte[] dec = this.session.decryptIfNeeded(recvbuff);

            this.response.parse(dec);

			if (this.response.getCommand() != 98)
			{
				return 9;
			}

			if (this.response.status != 0)
				return 0;

			byte[] body = this.response.body;

			if (body.length > 0)
			{
                // Read unsigned, so a byte 0xFF becomes "255", not "-1".
                this.deviceUser = "" + ByteUtils.readUnsignedByte(body, 0);
			}

			return 0;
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
		return this.fetchDeviceUser();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		this.busy = false;

		if ((Integer)result == 0)
		{
            if (this.listener != null)
			    this.listener.onCancelText(this.deviceUser);
		}
		else
		{
            NetworkSocket.notifyListener(this.listener, (Integer)result, this.message);
			// For code 8 the listener also gets the current deviceUser text after the error
			// notice.
			if ((Integer)result == 8)
			{
				if (this.listener != null)
					this.listener.onCancelText(this.deviceUser);
			}
		}
	}
}
