package com.ralvaza

import java.io.File

import org.json4s.{DefaultFormats, Formats}
import org.json4s.jackson.JsonMethods
import scalaz.zio.Task

object FilesystemIO {
  implicit val formats: Formats = DefaultFormats

  /**
   * A missing or malformed file, or one that doesn't extract as a T, is a failed Task.
   */
  def parseJsonFromFile[T: Manifest](file: File): Task[T] =
    Task.effect(JsonMethods.parse(file).extract[T])
}
