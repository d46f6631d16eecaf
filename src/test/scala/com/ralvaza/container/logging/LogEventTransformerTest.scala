/*
 * Checks the JSON that LogEventTransformer builds from a log4j event: fixed fields such as level,
 * component and application type, and a Map parameter merged in as top-level fields. It also
 * checks that an exception becomes its message and top stack frame.
 */
package com.ralvaza.container.logging

import org.apache.logging.log4j.Level
import org.apache.logging.log4j.core.impl.MutableLogEvent
import org.apache.logging.log4j.message.{ReusableMessageFactory, SimpleMessage}
import org.json4s._
import org.json4s.jackson.JsonMethods
import org.junit.Assert._
import org.junit.Test

class LogEventTransformerTest {

  /**
   * A bare mutable event with a fixed logger name, WARN level and time 0, so each test starts from
   * the same fields.
   */
  private def event(): MutableLogEvent = {
    val event = new MutableLogEvent(new java.lang.StringBuilder, new Array[AnyRef](4))
    event.setLoggerName("staging")
    event.setLevel(Level.WARN)
    event.setThreadName("main")
    event.setTimeMillis(0L)
    event
  }

  private def json(event: MutableLogEvent): Map[String, Any] =
    JsonMethods.parse(new LogEventTransformer().generateJson(event)).values.asInstanceOf[Map[String, Any]]

  @Test def mapParameterIsMergedIntoStructuredEvent(): Unit = {
    val withMap = event()
    withMap.setMessage(ReusableMessageFactory.INSTANCE.newMessage("staged {}", Map("tableName" -> "ORDERS")))
    val fields = json(withMap)
    // Time 0 is written as the epoch in UTC with milliseconds, and WARN is written as Warn.
    assertEquals("1970-01-01T00:00:00.000Z", fields("Log_DateTime"))
    assertEquals("staging", fields("Log_Component"))
    assertEquals("Warn", fields("Log_Level"))
    assertEquals("Structured", fields("Log_Type"))
    assertEquals("LogEvent", fields("EntryType"))
    assertEquals("JVMContainer", fields("appTypeName"))
    assertEquals("ORDERS", fields("tableName"))
    // With no thrown exception, the Log_Exception field is left out entirely.
    assertFalse(fields.contains("Log_Exception"))
  }

  @Test def thrownExceptionGivesItsMessageAndTopFrame(): Unit = {
    val withError = event()
    withError.setMessage(new SimpleMessage("failed"))
    val error = new IllegalStateException("boom")
    error.setStackTrace(Array(new StackTraceElement("Staging", "run", "Staging.scala", 42)))
    withError.setThrown(error)
    val fields = json(withError)
    assertEquals("failed", fields("Log_Message"))
    assertEquals("Structured", fields("Log_Type"))
    assertEquals("Exception", fields("EntryType"))
    // The top frame is rendered as its method, file and line.
    assertEquals(Map("Message" -> "boom", "StackTrace" -> "Method run in Staging.scala at line 42"), fields("Log_Exception"))
    error.setStackTrace(Array.empty)
    // With no stack frames, StackTrace is an empty string rather than a missing field.
    assertEquals(Map("Message" -> "boom", "StackTrace" -> ""), json(withError)("Log_Exception"))
  }
}
