/*
 * Holds a host and port, parsed from and printed as colon-separated text.
 */
package com.ralvaza.discovery

case class InetAddr(ip: String, port: Int) {}

object InetAddr {
  // Parses "host:port"; a bare host gets port 0
  def apply(addr: String): InetAddr = {
    val tokens = addr.split(':')
    if (tokens.length == 2) {
      // A non-numeric port makes toInt throw, while "host:" splits to one token and takes the
      // bare-host branch.
      InetAddr(tokens.headOption.getOrElse(""), tokens.tail.headOption.fold(0)(_.toInt))
    } else if (tokens.length == 1) {
      InetAddr(tokens.headOption.getOrElse(""), 0)
    } else {
      // More than one colon, as in "a:b:c", gives an empty host and port 0.
      InetAddr("", 0)
    }
  }

  def toString(addr: InetAddr): String = s"${addr.ip}:${addr.port}"
}
