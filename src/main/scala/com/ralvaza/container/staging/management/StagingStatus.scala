/*
 * Models six staging states as a Thrift enum, each tied to a fixed integer code and a name.
 * Lookups go through apply, which throws on unknown codes, get, which returns an Option,
 * getOrUnknown, which wraps unknown codes, and valueOf, which matches names case-insensitively.
 * Cached Some values let get and valueOf return without allocating a new Option.
 */
package com.ralvaza.container.staging.management

import com.twitter.scrooge.{ThriftEnum, ThriftEnumObject}


sealed trait StagingStatus extends ThriftEnum with Serializable

case object StagingStatus extends ThriftEnumObject[StagingStatus] {
  /**
   * Holds a code outside 0 to 5, so getOrUnknown(7) yields a status named
   * "EnumUnknownStagingStatus7"; it never appears in list and get never returns it.
   */
  case class EnumUnknownStagingStatus(value: Int) extends StagingStatus with com.twitter.scrooge.EnumItemUnknown {
    val name: String = "EnumUnknownStagingStatus" + value
    def originalName: String = name
  }

  val annotations: Map[String, String] = Map.empty
  
  case object Pending extends StagingStatus { 
    val value: Int = 0
    val name: String = "Pending"
    val originalName: String = "Pending"
    val annotations: Map[String, String] = Map.empty
  }
  /**
   * Shared by get and valueOf, so repeated lookups reuse one Option instead of allocating per
   * call.
   */
  private[this] val _SomePending = Some(Pending)
  
  case object InProgress extends StagingStatus { 
    val value: Int = 1
    val name: String = "InProgress"
    val originalName: String = "InProgress"
    val annotations: Map[String, String] = Map.empty
  }
  private[this] val _SomeInProgress = Some(InProgress)
  
  case object Finished extends StagingStatus { 
    val value: Int = 2
    val name: String = "Finished"
    val originalName: String = "Finished"
    val annotations: Map[String, String] = Map.empty
  }
  private[this] val _SomeFinished = Some(Finished)
  
  case object Failed extends StagingStatus { 
    val value: Int = 3
    val name: String = "Failed"
    val originalName: String = "Failed"
    val annotations: Map[String, String] = Map.empty
  }
  private[this] val _SomeFailed = Some(Failed)
  
  case object Cancelled extends StagingStatus { 
    val value: Int = 4
    val name: String = "Cancelled"
    val originalName: String = "Cancelled"
    val annotations: Map[String, String] = Map.empty
  }
  private[this] val _SomeCancelled = Some(Cancelled)
  
  /**
   * A real code (5), distinct from EnumUnknownStagingStatus: get(5) returns Some(UnknownStatus),
   * not None.
   */
  case object UnknownStatus extends StagingStatus { 
    val value: Int = 5
    val name: String = "UnknownStatus"
    val originalName: String = "UnknownStatus"
    val annotations: Map[String, String] = Map.empty
  }
  private[this] val _SomeUnknownStatus = Some(UnknownStatus)
  
  /**
   * Any code outside 0 to 5 throws, e.g. apply(6) raises NoSuchElementException with message "6".
   */
  def apply(value: Int): StagingStatus = value match {
    case 0 => Pending
    case 1 => InProgress
    case 2 => Finished
    case 3 => Failed
    case 4 => Cancelled
    case 5 => UnknownStatus
    case _ => throw new NoSuchElementException(value.toString)
  }
  
  // Unlike apply, wraps values without a known status instead of throwing
  def getOrUnknown(value: Int): StagingStatus = get(value) match {
    case Some(e) => e
    case None => EnumUnknownStagingStatus(value)
  }
  
  def get(value: Int): Option[StagingStatus] = value match {
    case 0 => _SomePending
    case 1 => _SomeInProgress
    case 2 => _SomeFinished
    case 3 => _SomeFailed
    case 4 => _SomeCancelled
    case 5 => _SomeUnknownStatus
    case _ => None
  }
  
  /**
   * The name is lowercased before matching, so "InProgress" and "INPROGRESS" both resolve, while
   * "in_progress" gives None.
   */
  def valueOf(name: String): Option[StagingStatus] = name.toLowerCase match {
    case "pending" => _SomePending
    case "inprogress" => _SomeInProgress
    case "finished" => _SomeFinished
    case "failed" => _SomeFailed
    case "cancelled" => _SomeCancelled
    case "unknownstatus" => _SomeUnknownStatus
    case _ => None
  }
  
  /**
   * Built on first access and ordered by code, 0 through 5.
   */
  lazy val list: List[StagingStatus] = List(
    Pending,
    InProgress,
    Finished,
    Failed,
    Cancelled,
    UnknownStatus
  )
}
