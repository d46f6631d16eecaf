/*
 * Models the outcome of cancelling staging as a closed set of five Thrift enum values, each
 * carrying its integer code and name, plus a fallback case class for any other integer. The
 * companion turns an integer into a value in three ways: apply throws on codes outside 0 to 4, get
 * returns None for them, and getOrUnknown wraps them in EnumUnknownCancelStagingResult so decoding
 * an unrecognised code still yields a value. valueOf looks values up by name, ignoring case, and
 * list gives the known values in code order.
 */
package com.ralvaza.container.staging.management

import com.twitter.scrooge.{
  ThriftEnum,
  ThriftEnumObject,
  EnumItemUnknown
}

sealed trait CancelStagingResult extends ThriftEnum with Serializable

case object CancelStagingResult extends ThriftEnumObject[CancelStagingResult] {
  val annotations: scala.collection.immutable.Map[String, String] = Map.empty

  case object Success extends CancelStagingResult {
    val value: Int = 0
    val name: String = "Success"
    val originalName: String = "Success"
    val annotations: scala.collection.immutable.Map[String, String] = Map.empty
  }

  case object TableNotFound extends CancelStagingResult {
    val value: Int = 1
    val name: String = "TableNotFound"
    val originalName: String = "TableNotFound"
    val annotations: scala.collection.immutable.Map[String, String] = Map.empty
  }

  case object TableIsNotStaging extends CancelStagingResult {
    val value: Int = 2
    val name: String = "TableIsNotStaging"
    val originalName: String = "TableIsNotStaging"
    val annotations: scala.collection.immutable.Map[String, String] = Map.empty
  }

  case object StagingJobNotFound extends CancelStagingResult {
    val value: Int = 3
    val name: String = "StagingJobNotFound"
    val originalName: String = "StagingJobNotFound"
    val annotations: scala.collection.immutable.Map[String, String] = Map.empty
  }

  case object Failure extends CancelStagingResult {
    val value: Int = 4
    val name: String = "Failure"
    val originalName: String = "Failure"
    val annotations: scala.collection.immutable.Map[String, String] = Map.empty
  }

  /**
   * This is the unknown thrift enum item, which is used as
   * a placeholder for unexpected integer values.
   */
  case class EnumUnknownCancelStagingResult(value: Int) extends CancelStagingResult with EnumItemUnknown {
    /**
     * The raw code is appended to the name, so value 7 gives "EnumUnknownCancelStagingResult7" and
     * different unknown codes keep distinct names.
     */
    val name: String = "EnumUnknownCancelStagingResult" + value
    def originalName: String = name
  }

  /**
   * These shared Some wrappers let get and valueOf return a known value without building a new
   * Option on each call.
   */
  private[this] val _SomeSuccess = Some(Success)
  private[this] val _SomeTableNotFound = Some(TableNotFound)
  private[this] val _SomeTableIsNotStaging = Some(TableIsNotStaging)
  private[this] val _SomeStagingJobNotFound = Some(StagingJobNotFound)
  private[this] val _SomeFailure = Some(Failure)

  def apply(value: Int): CancelStagingResult = value match {
    case 0 => Success
    case 1 => TableNotFound
    case 2 => TableIsNotStaging
    case 3 => StagingJobNotFound
    case 4 => Failure
    // Any code such as 5 or -1 lands here and throws NoSuchElementException with the number as its
    // message.
    case _ => throw new NoSuchElementException(value.toString)
  }

  def getOrUnknown(value: Int): CancelStagingResult =
    get(value) match {
      case Some(e) => e
      case None => EnumUnknownCancelStagingResult(value)
    }

  def get(value: Int): Option[CancelStagingResult] = value match {
    case 0 => _SomeSuccess
    case 1 => _SomeTableNotFound
    case 2 => _SomeTableIsNotStaging
    case 3 => _SomeStagingJobNotFound
    case 4 => _SomeFailure
    case _ => None
  }

  /**
   * The name is lowercased before matching, so "TABLENOTFOUND" and "TableNotFound" both give
   * TableNotFound, while an unknown item's name matches nothing.
   */
  def valueOf(name: String): Option[CancelStagingResult] = name.toLowerCase match {
    case "success" => _SomeSuccess
    case "tablenotfound" => _SomeTableNotFound
    case "tableisnotstaging" => _SomeTableIsNotStaging
    case "stagingjobnotfound" => _SomeStagingJobNotFound
    case "failure" => _SomeFailure
    case _ => None
  }

  /**
   * Built on first access; it holds only the five known values, ordered by code 0 to 4.
   */
  lazy val list: List[CancelStagingResult] =
    List(
      Success,
      TableNotFound,
      TableIsNotStaging,
      StagingJobNotFound,
      Failure
    )
}
