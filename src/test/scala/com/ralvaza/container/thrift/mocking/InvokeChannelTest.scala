/*
 * Runs a local InvokeChannel implementation behind a loopback Thrift server and calls it through a
 * client built for the same interface. The tests check that a result's fields and a GeneralError
 * both reach the caller unchanged.
 */
package com.ralvaza.container.thrift.mocking

import java.net.InetSocketAddress

import com.twitter.finagle.{ListeningServer, Thrift}
import com.twitter.util.{Await, Future}
import org.junit.Assert._
import org.junit.{After, Test}

class InvokeChannelTest {

  private val channel = new InvokeChannel[Future] {
    def invoke(name: String, func: String, parameters: scala.collection.Map[String, String]): Future[InvokeResult] =
      // The name "fail" errors before parameters are read, so that call needs no "wait". Otherwise
      // "wait" is parsed into waitInMilliseconds, and value joins name and func with a dot.
      if (func == "fail") Future.exception(GeneralError(s"$name failed"))
      else Future.value(InvokeResult(InvokeAction.ReturnOriginal, parameters("wait").toInt, s"$name.$func"))
  }

  private val server: ListeningServer = Thrift.server.serveIface("127.0.0.1:0", channel)
  private val port = server.boundAddress.asInstanceOf[InetSocketAddress].getPort
  private val client = Thrift.client.build[InvokeChannel.MethodPerEndpoint](s"127.0.0.1:$port")

  @After def close(): Unit = {
    Await.result(client.asClosable.close())
    Await.result(server.close())
  }

  @Test def callReturnsTheServedResult(): Unit = {
    val result = Await.result(client.invoke("orders", "read", Map("wait" -> "25")))
    assertEquals(InvokeAction.ReturnOriginal, result.action)
    assertEquals(25, result.waitInMilliseconds)
    assertEquals("orders.read", result.value)
  }

  @Test def generalErrorReachesTheCallerAsItself(): Unit = {
    // liftToTry lets the error be inspected instead of being thrown by Await.
    val error = Await.result(client.invoke("orders", "fail").liftToTry).throwable
    assertTrue(error.isInstanceOf[GeneralError])
    assertEquals("orders failed", error.asInstanceOf[GeneralError].msg)
  }
}
