/*
 * Runnable that copies the update-check file from a fixed URL to the path it was given, then
 * reports to the handler with onDownloadFinished or onDownloadFailed, on the thread that runs it.
 */
package vn.com.telremex.SetttingApp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

final class UpdateDownloader
    implements Runnable
{
    private final String path;
    final ClickHandler handler;

    UpdateDownloader(ClickHandler handler, String s)
    {
        this.handler = handler;
        path = s;
    }

    @Override
    public final void run()
    {
        ClickHandler clickhandler = handler;
        String s = path;
        DataInputStream input = null;
        DataOutputStream output = null;
        try
        {
            File file = new File(s);
            URL url = new URL("http://updates.karaoke.example/firmware/app/check_update.xml");
            input = new DataInputStream(url.openStream());
            output = new DataOutputStream(new FileOutputStream(file));
            // Reads up to 0x100000 bytes (1,048,576, one MiB) per pass.
            byte buffer[] = new byte[0x100000];
            do
            {
                int i = input.read(buffer, 0, 0x100000);
                // read returns -1 at end of stream, which ends the loop.
                if (i <= 0)
                {
                    break;
                }
                output.write(buffer, 0, i);
            } while (true);
            input.close();
            output.flush();
            output.close();
            // If this callback throws, the exception is caught below and onDownloadFailed is then
            // called too.
            clickhandler.onDownloadFinished();
            return;
        }
        catch (Exception exception) { }
        finally
        {
            try { if (input != null) input.close(); } catch (Exception ignored) { }
            try { if (output != null) output.close(); } catch (Exception ignored) { }
        }
        // Reached only when an exception was thrown in the try block.
        clickhandler.onDownloadFailed();
    }
}
