/*
 * Performs the game's HTTP requests in arrival order on a single background thread that the
 * constructor starts. Callers pass a path and a handler to enqueue, which stores them and wakes
 * the thread waiting in run. run takes the oldest pair under the lock and calls fetch after
 * releasing it, so new requests can be queued during network I/O. Each URL is the static
 * GameMidlet.URL plus the path, and an X-RewrittenURL response header replaces GameMidlet.URL for
 * every later request. Handlers are called on this worker thread.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Runs requests one at a time on its own thread; paths and handlers are kept in step by index.
 */
public final class HttpWorker implements Runnable 
{
    private GameMidlet midlet;
    private volatile boolean stopped;
    private Vector paths;
    private Vector handlers;

    public HttpWorker(GameMidlet midlet) 
    {
        this.stopped = false;
        this.paths = new Vector();
        this.handlers = new Vector();
        this.midlet = midlet;
        new Thread(this).start();
    }

    /**
     * This method and the block in run both synchronize on the same object, so the two Vectors
     * always grow and shrink as a pair. The 200 ms sleep happens with the lock held, so the caller
     * returns no sooner than that, and the worker can dequeue only afterwards.
     */
    public final synchronized void enqueue(final String url, final HttpResponseHandler httpResponseHandler) throws IOException 
    {
        this.paths.addElement(url);
        this.handlers.addElement(httpResponseHandler);
        this.notify();
        try 
        {
            Thread.sleep(200L);
        }
        catch (InterruptedException ex) {}
    }

    public final void run() 
    {
        while (!this.stopped) 
        {
            String url;
            HttpResponseHandler httpResponseHandler;
            synchronized (this) 
            {
                // A loop rather than a single wait: the queue is checked again after every wakeup,
                // including one caused by an interrupt, which is ignored.
                while (this.paths.size() == 0) 
                {
                    try 
                    {
                        this.wait();
                    }
                    catch (InterruptedException ex) {}
                    if (this.stopped) 
                    {
                        return;
                    }
                }
                url = (String)this.paths.elementAt(0);
                httpResponseHandler = (HttpResponseHandler)this.handlers.elementAt(0);
                this.paths.removeElementAt(0);
                this.handlers.removeElementAt(0);
            }
            this.fetch(url, httpResponseHandler);
        }
    }

    private void fetch(final String path, final HttpResponseHandler httpResponseHandler) 
    {
        HttpConnection connection = null;
        InputStream inputStream = null;
        String response = "";
        String errorMessage = "Hata";
        boolean error = false;
        System.out.println("Request : " + GameMidlet.URL + path);
        try 
        {
            connection = (HttpConnection)Connector.open(GameMidlet.URL + path);
            inputStream = connection.openInputStream();
            final long length = connection.getLength();
            // getLength returns -1 when the server sends no length, and the buffer then starts at
            // its default capacity.
            final StringBuffer sb = (length > 0L) ? new StringBuffer((int)length) : new StringBuffer();
            int read;
            while ((read = inputStream.read()) != -1) 
            {
                sb.append((char)read);
            }
            response = sb.toString();
            final String headerField;
            if ((headerField = connection.getHeaderField("X-RewrittenURL")) != null) GameMidlet.URL = headerField;
        }
        catch (Exception ex) 
        {
            error = true;
            errorMessage = "Baglanti sorunu olustu";
        }
        finally 
        {
            if (inputStream != null) 
            {
                try 
                {
                    inputStream.close();
                }
                catch (IOException ex2) {}
            }
            if (connection != null) 
            {
                try 
                {
                    connection.close();
                }
                catch (IOException ex3) {}
            }
        }
        // Exactly one handler method runs. Any exception from opening, reading or the header
        // lookup gives the fixed message, even if part of the body had already been read.
        if (error) 
        {
            httpResponseHandler.handleHttpError(errorMessage);
            return;
        }
        httpResponseHandler.receiveHttpResponse(response);
    }
}
