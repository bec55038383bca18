/*
 * Adapts a java.net URLConnection to HttpConnection2. Headers, method and response code pass
 * straight through, and the HTTP-only calls fall back to false or 0 for non-HTTP URLs.
 * Constructing only opens and configures the connection; execute connects. ConnectionFactory, as a
 * DownloadChecker.FileOpener, creates one per address.
 */
package com.app.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class HttpConnection implements HttpConnection2 {
   protected URLConnection connection;

   public HttpConnection(String value, ConnectionOptions connectoptions) throws IOException {
      // A malformed address throws MalformedURLException, which is an IOException.
      this(new URL(value), connectoptions);
   }

   @Override
   public void addHeader(String key, String value) {
      this.connection.addRequestProperty(key, value);
   }

   @Override
   public void execute() throws IOException {
      this.connection.connect();
   }

   @Override
   public boolean setRangeStart(String original, long start) {
      // Returns false on every call and leaves the request unchanged.
      return false;
   }

   @Override
   public String getHeader(String key) {
      return this.connection.getHeaderField(key);
   }

   @Override
   public void disconnect() {
      // Closes only the response stream, obtaining it first if needed, and swallows IOException.
      // HttpURLConnection.disconnect is not called.
      try {
         this.connection.getInputStream().close();
      } catch (IOException ignored) {
      }

   }

   @Override
   public boolean setRequestMethod2(String method) throws ProtocolException {
      if (this.connection instanceof HttpURLConnection) {
         ((HttpURLConnection)this.connection).setRequestMethod(method);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public InputStream getInputStream() throws IOException {
      return this.connection.getInputStream();
   }

   @Override
   public Map<String, List<String>> getRequestHeaders() {
      return this.connection.getRequestProperties();
   }

   @Override
   public Map<String, List<String>> getResponseHeaders() {
      return this.connection.getHeaderFields();
   }

   @Override
   public int getResponseCode2() throws IOException {
      // A non-HTTP connection, such as one for a file URL, reports 0.
      return this.connection instanceof HttpURLConnection ? ((HttpURLConnection)this.connection).getResponseCode() : 0;
   }

   public static class ConnectionOptions {
   }

   public static class ConnectionFactory implements DownloadChecker.FileOpener {
      public ConnectionFactory() {
         // ConnectionOptions has no fields, and neither constructor keeps it. open always passes
         // null.
         this((ConnectionOptions)null);
      }

      public ConnectionFactory(ConnectionOptions connectoptions) {
      }

      @Override
      public HttpConnection2 open(String value) throws IOException {
         return new HttpConnection(value, (ConnectionOptions)null);
      }
   }

   public HttpConnection(URL addr, ConnectionOptions connectoptions) throws IOException {
      this.connection = addr.openConnection();
      // Redirects are not followed, so a 3xx response reaches the caller along with its Location
      // header.
      if (this.connection instanceof HttpURLConnection) {
         ((HttpURLConnection)this.connection).setInstanceFollowRedirects(false);
      }

   }
}
