/*
 * Declares an HTTP connection abstraction that covers request setup (headers, method and range
 * start), running the request, reading the response code, headers and body stream, and
 * disconnecting.
 */
package com.app.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

public interface HttpConnection2 {
  void addHeader(String name, String value);
  String getHeader(String name);
  int getResponseCode2() throws IOException;
  boolean setRangeStart(String rangeHeader, long start);
  boolean setRequestMethod2(String method) throws ProtocolException;
  void execute() throws IOException;
  Map<String, List<String>> getResponseHeaders();
  Map<String, List<String>> getRequestHeaders();
  InputStream getInputStream() throws IOException;
  void disconnect();
}
