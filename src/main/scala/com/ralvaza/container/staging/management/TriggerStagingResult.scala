/*
 * Maps the integer codes 0 to 2 and case-insensitive names to three Thrift enum result values,
 * with a wrapper for codes outside that set. Lookups by code either throw (apply), return an
 * Option (get), or wrap unknown codes (getOrUnknown, built on get).
 */
package com.ralvaza.container.staging.management

import com.twitter.scrooge.ThriftEnum

sealed trait TriggerStagingResult extends ThriftEnum with Serializable

case object TriggerStagingResult  extends com.twitter.scrooge.ThriftEnumObject[TriggerStagingResult] {
  /**
   * Keeps an unrecognised code rather than rejecting it; code 7 gets the name
   * "EnumUnknownTriggerStagingResult7".
   */
  case class EnumUnknownTriggerStagingResult(value: Int) extends TriggerStagingResult with com.twitter.scrooge.EnumItemUnknown {
    val name = "EnumUnknownTriggerStagingResult" + value
    def originalName = name
  }

  val annotations: Map[String, String] = Map.empty
  case object Success extends TriggerStagingResult {
    val value: Int = 0
    val name: String = "Success"
    val originalName: String = "Success"
    val annotations: Map[String, String] = Map.empty
  }
  /**
   * Cached Some instances let get and valueOf return results without allocating a new Option on
   * each call.
   */
  private[this] val _SomeSuccess = Some(Success)
  case object TableNotFound extends TriggerStagingResult {
    val value: Int = 1
    val name: String = "TableNotFound"
    val originalName: String = "TableNotFound"
    val annotations: Map[String, String] = Map.empty
  }
  private[this] val _SomeTableNotFound = Some(TableNotFound)
  case object Failure extends TriggerStagingResult {
    val value: Int = 2
    val name: String = "Failure"
    val originalName: String = "Failure"
    val annotations: Map[String, String] = Map.empty
  }
  private[this] val _SomeFailure = Some(Failure)

  /**
   * Any code other than 0, 1 or 2 throws NoSuchElementException with the code as its message.
   */
  def apply(value: Int): TriggerStagingResult = {
    (value: @annotation.switch) match {
      case 0 => Success
      case 1 => TableNotFound
      case 2 => Failure
      case _ => throw new NoSuchElementException(value.toString)
    }
  }

  /**
   * Never throws; 5 becomes EnumUnknownTriggerStagingResult(5), which list does not contain.
   */
  def getOrUnknown(value: Int): TriggerStagingResult = {
    get(value) match {
      case Some(e) => e
      case None => EnumUnknownTriggerStagingResult(value)
    }
  }

  def get(value: Int): Option[TriggerStagingResult] = {
    (value: @annotation.switch) match {
      case 0 => _SomeSuccess
      case 1 => _SomeTableNotFound
      case 2 => _SomeFailure
      case _ => None
    }
  }

  def valueOf(name: String): Option[TriggerStagingResult] = {
    // Lowercasing first means "TABLENOTFOUND" and "TableNotFound" both resolve to TableNotFound.
    name.toLowerCase match {
      case "success" => _SomeSuccess
      case "tablenotfound" => _SomeTableNotFound
      case "failure" => _SomeFailure
      case _ => None
    }
  }

  /**
   * Ordered by code and excludes unknown wrappers.
   */
  lazy val list: List[TriggerStagingResult] = scala.List[TriggerStagingResult](
    Success,
    TableNotFound,
    Failure
  )
}
