/*
 * Turns a Log4j event into a one-line JSON string. generateJson casts the event to
 * MutableLogEvent, and logEvent2Json builds a fixed set of fields. It then merges in a map passed
 * as the first message parameter and, when a throwable is attached, a nested Log_Exception object.
 * Timestamps are written in UTC.
 */
package com.ralvaza.container.logging

import org.apache.logging.log4j.core.LogEvent
import org.apache.logging.log4j.core.impl.MutableLogEvent
import org.json4s.JObject
import org.json4s.jackson.JsonMethods
import org.json4s.JsonDSL._

import java.text.SimpleDateFormat
import java.util.{Date, TimeZone}

class LogEventTransformer {

  /**
   * Converts the event to json
   * @param event The MutableLogEvent instance to convert
   * @return The json as string
   */
  def generateJson(event: LogEvent): String = {
    // The cast throws ClassCastException for any other LogEvent implementation.
    val json = logEvent2Json(event.asInstanceOf[MutableLogEvent])
    JsonMethods.compact(JsonMethods.render(json))
  }

  /**
   * Log_Type becomes Structured when the message has parameters or a throwable, while EntryType
   * looks only at the throwable. For example, a message with one parameter and no throwable gives
   * Structured and LogEvent.
   */
  private def logEvent2Json(event: MutableLogEvent): JObject = {
    (("Log_Version" -> "1.0") ~
      ("Log_DateTime" -> unixTimeToFormatString(event.getTimeMillis)) ~
      ("Log_Component" -> event.getLoggerName) ~
      ("Log_Level" -> event.getLevel.toString.toLowerCase.capitalize) ~
      ("Log_Thread" -> event.getThreadName) ~
      ("Log_Message" -> event.getMessage.getFormattedMessage) ~
      ("Log_Type" -> (if (event.getParameterCount > 0 || event.getThrown != null) "Structured" else "Unstructured")) ~
      ("EntryType" -> (if (event.getThrown == null) "LogEvent" else "Exception")) ~
      ("appTypeName" -> "JVMContainer")) ~
      getAdditionalParams(event).getOrElse(Map.empty) ~
      getExceptionParams(event).getOrElse(Map.empty)
  }

  private def getAdditionalParams(event: MutableLogEvent): Option[Map[String, String]] = {
    if (event.getParameters != null) {
      event.getParameters.headOption flatMap {
        // Only the first parameter is checked. Generic types are erased at runtime, so any Map
        // matches here, whatever its key and value types.
        case param: Map[String, String] => Some(param)
        case _ => None
      }
    }
    else None
  }

  private def getExceptionParams(event: MutableLogEvent): Option[Map[String, Map[String, String]]] = {
    // Option turns a null throwable into None, so no Log_Exception key is added.
    Option(event.getThrown).map(ex => Map(
      "Log_Exception" -> Map(
        "Message" -> ex.getMessage,
        "StackTrace" -> stackTraceToString(ex.getStackTrace)
      )))
  }

  private def stackTraceToString(stackTrace: Array[StackTraceElement]): String = {
    // Only the top frame is reported, not the full trace; an empty trace gives an empty string.
    stackTrace.headOption.map { topFrame =>
      s"Method ${topFrame.getMethodName} in ${topFrame.getFileName} at line ${topFrame.getLineNumber}"
    }.getOrElse("")
  }

  private def unixTimeToFormatString(millis: Long): String = {
    val date = new Date(millis)
    // With this pattern, 0 millis formats as 1970-01-01T00:00:00.000Z.
    val dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    // the pattern marks the time as UTC
    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"))
    dateFormat.format(date)
  }
}
