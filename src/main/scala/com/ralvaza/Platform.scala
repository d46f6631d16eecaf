/*
 * Tells Windows from Linux by the os.name property; any other system counts as Linux.
 */
package com.ralvaza

sealed trait Platform

object Platform {
  case object Windows extends Platform
  case object Linux extends Platform

  def getPlatform: Platform =
    if (System.getProperty("os.name", "").toLowerCase.startsWith("windows")) Windows else Linux
}
