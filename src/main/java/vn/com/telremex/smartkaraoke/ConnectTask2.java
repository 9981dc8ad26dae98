/*
 * Connects to a karaoke device over TCP on a background thread, optionally authenticates, and
 * reports the result to a KaraokeListener on the UI thread. connect opens port 21111 at params[0],
 * sends a connect packet, and stores device type, firmware and password from the reply in the
 * shared NetworkSocket session. With only one parameter it stops there with code 99. With a second
 * it publishes progress 99 and then authenticates. Encrypted devices first pass a challenge check
 * built from the two salted SHA-256 helpers. onPostExecute turns the Integer code into listener
 * calls.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class ConnectTask2 extends AsyncTask {
	
	/**
	 * Shared with other tasks: socket, device fields, encryption flag and authenId written here
	 * are read by later commands.
	 */
	final NetworkSocket session;
	private KaraokeListener listener = null;
	/**
	 * Reused for both the connect reply and the authentication reply, and handed to the listener
	 * in onParsed.
	 */
	private PacketHeader responseBuffer = null;
	private String errorMessage = "";
	/**
	 * Filled from body bytes 8 to 39 of the connect reply, up to the first zero byte.
	 */
	private String serverInfo = "";

	public ConnectTask2(NetworkSocket session, KaraokeListener listener)
	{
		this.session = session;
		
		this.responseBuffer = new PacketHeader();
		this.listener = listener;
	}

	/**
	 * Returns SHA-256 of the input followed by four salt bytes, or null if the digest cannot be
	 * created, since the exception is swallowed.
	 */
	private static byte[] saltedDigest(final byte[] password)
	{
		byte[] result = null;

		try
		{
			final byte[] salt = ByteBuffer.allocate(4).putInt(1567890123).array();
			final byte[] salt_r = new byte[4];
			int j = salt.length - 1;

			// Reverses the big-endian bytes from ByteBuffer, so salt[0] ends up in salt_r[3] and
			// the salt is hashed low byte first.
			for (int i = 0; i < salt.length; i++)
			{
				salt_r[j] = salt[i];
				--j;
			}

			final MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(password);
			sha.update(salt_r);
            result = sha.digest();
		}
		catch (Exception e) { }

		return result;
	}
    /**
     * Same as saltedDigest but with a different constant, and with the salt hashed before the
     * input rather than after.
     */
    private static byte[] saltedDigestReversed(final byte[] password)
    {
        byte[] result = null;

        try
        {
            final byte[] salt = ByteBuffer.allocate(4).putInt(1785236951).array();
            final byte[] salt_r = new byte[4];
            int j = salt.length - 1;

            for (int i = 0; i < salt.length; i++)
            {
                salt_r[j] = salt[i];
                --j;
            }

            final MessageDigest sha = MessageDigest.getInstance("SHA-256");

            sha.update(salt_r);
            sha.update(password);
            result = sha.digest();
        }
        catch (Exception e) { }

        return result;
    }

	/**
	 * Codes: 6 means already connected, 2 connect timeout, 1 I/O failure or failed challenge, 3
	 * stream end or unexpected reply, and 5 means the device returned a non-zero status, with its
	 * text in errorMessage. 99 means connected without authentication and 100 means authenticated.
	 */
	private Integer connect(String... params)
	{
		try
		{
			// An existing connected socket is left untouched and nothing is sent.
			if (this.session.socket != null && this.session.socket.isConnected())
			{
				return 6;
			}

			String serverIP = params[0];
			InetSocketAddress serverAddr = new InetSocketAddress(serverIP, 21111);
			this.session.socket = new Socket();
			this.session.socket.connect(serverAddr, 10000);
			// Every later read times out after 10 seconds; that timeout is an IOException, so the
			// later catch blocks return 1, not 2.
			this.session.socket.setSoTimeout(10000);
		}
		catch (SocketTimeoutException e)
		{
			// Dropping the failed socket lets the next call build a fresh one instead of hitting
			// the already-connected check.
			this.session.socket = null;
			this.errorMessage = "Socket timeout";
			e.printStackTrace();
			return 2;
		}		
		catch (IOException e)
		{
			this.session.socket = null;
			e.printStackTrace();
			return 1;
		}
        // The same session.ready switch picks 127 or 18 for the authentication command further
        // down.
        final int cmd = (this.session.ready) ? 126 : 17;
        final byte[] sendData = NetworkSocket.buildPacket(cmd, "SCA_CONN".getBytes());
		String debugString1 = "length=" + sendData.length;
		this.session.toHexString(sendData);

		// One read is taken as the whole reply; only end of stream is rejected.
		byte[] recvbuff = new byte[1500];

		try
		{
			this.session.socket.getOutputStream().write(sendData);

			int len = this.session.socket.getInputStream().read(recvbuff, 0, recvbuff.length);

			if (len == -1)
				return 3;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return 1;
		}

		// Reset first so a body shorter than 42 bytes, other than exactly 40, leaves type and
		// firmware at 0.
		this.session.deviceType = 0;
		this.session.firmwareVersion = 0;

        this.responseBuffer.parse(recvbuff);

        final byte[] body = this.responseBuffer.body;
		// Three reply layouts. Example: a 50-byte body gives type from index 41 and firmware from
		// index 42. A 42-byte body has no index 42, so that read throws, is ignored, and firmware
		// stays 0. At 78 bytes or more, type is at 77, the four-character password at 72 to 75,
		// and firmware at 78.
		if (body.length == 40)
		{
			this.session.deviceType = 0;
		}
		else if (body.length >= 42 && body.length < 78)
		{
			this.session.deviceType = body[41] & 0xFF;
			try {
				this.session.firmwareVersion = body[42] & 0xFF;
			} catch (Exception err) { }
		}
		else if (body.length >= 78)
		{
			this.session.deviceType = body[77] & 0xFF;
			this.session.serverPass = new String(body, 72, 4);
			try {
				this.session.firmwareVersion = body[78] & 0xFF;
			} catch (Exception err) { }
		}

		// Only these listed types use plain packets; any other type, including unknown ones, is
		// treated as encrypted.
		if (this.session.deviceType == 0 || this.session.deviceType == 6 ||
			this.session.deviceType == 13 || this.session.deviceType == 14 ||
                this.session.deviceType == 8 || this.session.deviceType == 16 ||
                this.session.deviceType == 9)
		{
			this.session.encrypted = false;
		}
		else
		{
			this.session.encrypted = true;
		}

		// Checked after the device fields are set, so onParsed for code 5 still receives type and
		// firmware.
		if (this.responseBuffer.status != 0)
		{
			this.errorMessage = new String(this.responseBuffer.body);
			return 5;
		}

		if (ByteUtils.startsWith(body, "SCA_CONN".getBytes()) == false)
			return 3;

		// Example: if bytes 8 to 12 are non-zero and byte 13 is zero, len ends at 5 and serverInfo
		// is those five characters.
		if (body.length >= 40)
		{
			int len = 0;
			for (int i = 8; i < 40; i++, len++)
			{
				if (body[i] == 0) break;
			}
			this.serverInfo = new String(body, 8, len);
		}

		if (params.length <= 1)
			return 99;

		// Tells the listener the connection is up, via onFlagResult(true, false, …), before the
		// authentication steps run.
		publishProgress(99);

		if (this.session.socket == null || !this.session.socket.isConnected())
			return 1;

		byte[] respTemp = new byte[1500];
		byte[] saltTemp = null;
		boolean clientRes = false;

        if (this.session.encrypted)
		{
			// Challenge-response handshake with the device before authenticating
			int num = new SecureRandom().nextInt(112412) + 1;

			byte[] data = ByteBuffer.allocate(4).putInt(num).array();
			byte[] challengeBuff = new byte[1500];

			try
			{
				this.session.socket.getOutputStream().write(data);

				int len = 0;
				// A single read may return fewer than 32 bytes, so this keeps reading until all 32
				// challenge bytes are in.
				while (len < 32)
				{
					int n = this.session.socket.getInputStream().read(challengeBuff, len, 32 - len);
					if (n == -1)
						return 3;
					len += n;
				}
				
				if (len == -1)
					return 3;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return 1;
			}

			saltTemp = saltedDigest(data);

			if (saltTemp == null)
				return 1;

			// Only bytes 4 to 31 are compared. Bytes 0 to 3 of both buffers are instead XORed into
			// the next step's input.
			clientRes = Arrays.equals(Arrays.copyOfRange(saltTemp, 4, 32), Arrays.copyOfRange(challengeBuff, 4, 32));

			if ( !clientRes)
				return 1;

			for (int i = 0; i < data.length; i++)
			{
				data[i] = (byte)(saltTemp[i] ^ challengeBuff[i]);
			}

            // The second digest, 32 bytes, is the client's answer; a reply whose second byte is 3
            // counts as a refusal.
            saltTemp = saltedDigestReversed(data);

			if (saltTemp == null)
				return 1;

			try
			{
				this.session.socket.getOutputStream().write(saltTemp);

				int len = this.session.socket.getInputStream().read(respTemp, 0, respTemp.length);

				if (len == -1)
					return 3;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return 1;
			}

			if (respTemp[1] == 3)
				return 1;

            // The name is sent in an encrypted packet. The reply goes through decryptPacket before
            // parsing, and authenId is read from its first four body bytes.
            final String name = params[1];
            final byte[] sendCmd = this.session.ready ?
                    this.session.buildEncryptedPacket(127, name.getBytes()) :
                    this.session.buildEncryptedPacket(18, name.getBytes());

			byte[] authenBuff = new byte[1500];

			try
			{
				this.session.socket.getOutputStream().write(sendCmd);

				int len = this.session.socket.getInputStream().read(authenBuff, 0, authenBuff.length);
				
				if (len == -1)
					return 3;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return 1;
			}

			byte[] dec = NetworkSocket.decryptPacket(authenBuff);

			this.responseBuffer.parse(dec);
			
			if (this.responseBuffer.status != 0)
			{
				this.errorMessage = new String(this.responseBuffer.body);
				return 5;
			}

			this.session.authenId = ByteUtils.readInt(this.responseBuffer.body, 0);
		}
		else
		{
            final String name = params[1];
            String tt = "START AUTHEN : " + params[1] + "=svrPassConnect=" + this.session.serverPass;
			// The password check applies only when the connect reply had the 78-byte layout;
			// shorter layouts send the name unchecked.
			if (body.length >= 78 && !name.equals(this.session.serverPass))
				return 3;

            final byte[] sendCmd = this.session.ready ?
                        NetworkSocket.buildPacket(127, name.getBytes()) :
                        NetworkSocket.buildPacket(18, name.getBytes());

			byte[] authenBuff = new byte[1500];

			try
			{
				this.session.socket.getOutputStream().write(sendCmd);

				int len = this.session.socket.getInputStream().read(authenBuff, 0, authenBuff.length);
				
				if (len == -1)
					return 3;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return 1;
			}

			this.responseBuffer.parse(authenBuff);

			if (this.responseBuffer.status != 0)
			{
				this.errorMessage = new String(this.responseBuffer.body);
				return 5;
			}

			// Every other task here refuses to send while authenId is 0, so this value is what
			// unlocks them.
			this.session.authenId = ByteUtils.readInt(this.responseBuffer.body, 0);
		}

		return 100;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return this.connect((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		// 99 reports connect-only success with onFlagResult(true, true, …). 100 and 5 both go to
		// onParsed, and 5 first copies the error text into description. Every other code goes to
		// notifyListener.
		if (((Integer)result) == 99)
		{
			if (this.listener != null)
				this.listener.onFlagResult(true, true, this.serverInfo);
		}
		else if (((Integer)result) == 100)
		{
			if (this.listener != null)
				this.listener.onParsed(this.responseBuffer, this.session.firmwareVersion, this.session.deviceType);
		}
		else if (((Integer)result) == 5)
		{
			if (this.listener != null)
			{
				this.responseBuffer.description = this.errorMessage;
				this.listener.onParsed(this.responseBuffer, this.session.firmwareVersion, this.session.deviceType);
			}
		}
		else
		{
            NetworkSocket.notifyListener(this.listener, (Integer)result, this.errorMessage);
		}
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		// connect publishes only 99. The false second argument is what separates this mid-way
		// notice from the final 99 in onPostExecute.
		if (((Integer)values[0]) == 99)
		{
			if (this.listener != null)
				this.listener.onFlagResult(true, false, this.serverInfo);
		}
		else if (((Integer)values[0]) == 100)
		{
			if (this.listener != null)
				this.listener.onParsed(this.responseBuffer, this.session.firmwareVersion, this.session.deviceType);
		}
	}
}
