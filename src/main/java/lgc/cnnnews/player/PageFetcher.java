/*
 * Downloads a web page over HTTP and returns its body as text decoded as GB2312, with a newline
 * after each line. fetchText gets its input from openStream, which returns a stream only for a 200
 * response and null in every other case. Every failure therefore ends as a fixed error string
 * rather than an exception, so callers cannot tell that string apart from page text by type.
 */
package lgc.cnnnews.player;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class PageFetcher {
	  
	public static String fetchText(String address)
	{
	    StringBuilder builder = new StringBuilder();
	    String errorMessage = "Fail to convert net stream!";
	    // A null stream makes the InputStreamReader constructor throw, which lands in the catch
	    // and returns the error message.
	    InputStream is = openStream(address);
	    
	    try 
	    {
	      BufferedReader reader = new BufferedReader(
	          new InputStreamReader(is, "gb2312"));
	      
	      String line = null;
	      while ((line = reader.readLine()) != null)
	        builder.append(line+ "\n");
	      return builder.toString();
	    } catch (Exception e) {
	      return errorMessage;
	    } finally {
	      try { if (is != null) is.close(); } catch (IOException e) { }
	    }
	}
	  
	private static InputStream openStream(String address) 
	{
	   try 
	   {
	     URL url = new URL(address);
	     HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	      
	     if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
	       return conn.getInputStream();
	     else 
	      return null;
	   } catch (MalformedURLException e) {
	     e.printStackTrace();
	     return null;
	   } catch (IOException e) {
	     e.printStackTrace();
	     return null;
	   }
	 }
}
