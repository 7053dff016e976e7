/*
 * Queues request paths with their response handlers and runs them one after another on a
 * background thread that the constructor starts. Each URL is config.url followed by the path.
 * enqueue adds to two parallel Vectors under the object lock and wakes the worker. run removes the
 * oldest pair from both Vectors and calls fetch after releasing the lock. fetch reads the whole
 * body, stores any X-RewrittenURL header as the new config.url for later requests, and reports to
 * the handler once, through either receiveHttpResponse or handleHttpError.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class ConfigHttpWorker implements Runnable
{
  private GameConfig config;
  private volatile boolean stopped = false;
  private Vector paths, handlers;

  // İşçi thread'ini başlatır
  public ConfigHttpWorker(GameConfig c)
  { 
    paths = new Vector();
    handlers = new Vector();
    config = c;
    Thread t = new Thread(this);
    t.start();
  }

  //iş yükünü saklar ve çalışanları uyandırır
  public final synchronized void enqueue( String url, HttpResponseHandler r)
      throws IOException
  {
    paths.addElement(url);
    this.handlers.addElement(r);
    notify();
    // The sleep runs while this object's lock is held, so each enqueue blocks its caller for at
    // least 200 ms, and the worker cannot dequeue until it ends.
    try{Thread.sleep(200);}catch(InterruptedException ie){}
    
  }

  // Kuyruktaki istekleri sırayla işler
  public final void run()
  {
    while(!stopped)
    {
      String url;
      HttpResponseHandler r;

      synchronized(this)
      {
        while(this.paths.size()==0)
        {
          try{wait();}catch(InterruptedException e){}
          if(stopped) return;
        }
        url = (String)paths.elementAt(0);
        r = (HttpResponseHandler)this.handlers.elementAt(0);
        paths.removeElementAt(0);
        this.handlers.removeElementAt(0);
      }
      fetch(url,r);
    }
  }

  // Web server method to fetch the content
  // Sunucuya data gönderme ve gelen veriyi alma
  private void fetch(String dynURL, HttpResponseHandler r)
  {
    StringBuffer b;
    HttpConnection c = null;
    InputStream is = null;
    int rc;
    String received = "";

    boolean error = false;
    String err_message = "Hata";

    // Sunucuya bağlan
    System.out.println("Request : " + config.url + dynURL);
    try
    {
      c = (HttpConnection)Connector.open(config.url + dynURL);
      is = c.openInputStream();

      // Sunucudan bilgiyi al
      long len = c.getLength();
      if (len > 0) b = new StringBuffer((int)len); else b = new StringBuffer();
      while ((rc = is.read()) != -1)
      {
        // Each byte becomes one char with the same value 0–255; no character decoding is applied.
        b.append((char)rc);
      }
      received = b.toString();
      String header = null;
      if ((header = c.getHeaderField("X-RewrittenURL")) != null)
      {
       config.url=header;
      }
    }
    catch (Exception e)
    {
      error = true;
      err_message = "Baglanti sorunu olustu";
    }
    finally
    {
      if ( is != null)
        try { is.close(); } catch (IOException ioe) {}
      if ( c != null)
        try { c.close(); } catch (IOException ioe) {}
    }
    if (error) r.handleHttpError(err_message);
    else r.receiveHttpResponse(received);
  }
}
