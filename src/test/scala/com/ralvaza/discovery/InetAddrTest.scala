/*
 * Checks InetAddr parsing: "host:port" splits in two, a bare host gets port 0, more than one colon
 * gives an empty host and port 0, and toString restores the text.
 */
package com.ralvaza.discovery

import org.junit.Assert._
import org.junit.Test

class InetAddrTest {
  @Test def parsesHostAndPort(): Unit = {
    assertEquals(InetAddr("127.0.0.1", 9000), InetAddr("127.0.0.1:9000"))
    assertEquals("127.0.0.1:9000", InetAddr.toString(InetAddr("127.0.0.1:9000")))
  }

  @Test def bareHostGetsPortZero(): Unit =
    assertEquals(InetAddr("localhost", 0), InetAddr("localhost"))

  @Test def moreThanOneColonGivesEmptyAddress(): Unit =
    assertEquals(InetAddr("", 0), InetAddr("::1:9000"))
}
