/*
 * Maps the integer codes 0, 1 and 2 of a Thrift enum to three singleton result objects and back,
 * and also resolves names regardless of case. Lookup by code comes in three strictnesses: get
 * returns an Option, apply throws on an unknown code, and getOrUnknown wraps an unknown code in an
 * object that keeps it.
 */
package com.ralvaza.container.staging.management

import com.twitter.scrooge.{ThriftEnum, ThriftEnumObject}
import scala.collection.immutable.{Map => immutableMap}


case object UnscheduleResult extends ThriftEnumObject[UnscheduleResult] {

  val annotations: immutableMap[String, String] = immutableMap.empty

  /**
   * The UnscheduleResult `Success` indicates that the table was successfully unscheduled.
   */
  case object Success extends UnscheduleResult { val value: Int = 0; val name: String = "Success"; val originalName: String = "Success"; val annotations: immutableMap[String, String] = immutableMap.empty }
  /**
   * These prebuilt Some wrappers let get and valueOf return a shared Option instead of allocating
   * one per call.
   */
  private[this] val _SomeSuccess = Some(Success)

  /**
   * The UnscheduleResult `TableNotFound` indicates that the table to unschedule was not found.
   */
  case object TableNotFound extends UnscheduleResult { val value: Int = 1; val name: String = "TableNotFound"; val originalName: String = "TableNotFound"; val annotations: immutableMap[String, String] = immutableMap.empty }
  private[this] val _SomeTableNotFound = Some(TableNotFound)

  /**
   * The UnscheduleResult `Failure` indicates that the unschedule operation failed
   */
  case object Failure extends UnscheduleResult { val value: Int = 2; val name: String = "Failure"; val originalName: String = "Failure"; val annotations: immutableMap[String, String] = immutableMap.empty }
  private[this] val _SomeFailure = Some(Failure)

  case class EnumUnknownUnscheduleResult(value: Int) extends UnscheduleResult with com.twitter.scrooge.EnumItemUnknown {
    /**
     * The name carries the raw code, so code 7 gives "EnumUnknownUnscheduleResult7".
     */
    val name: String = "EnumUnknownUnscheduleResult" + value

    def originalName: String = name
  }

  def get(value: Int): Option[UnscheduleResult] = value match {
    case 0 => _SomeSuccess
    case 1 => _SomeTableNotFound
    case 2 => _SomeFailure
    case _ => None
  }

  def apply(value: Int): UnscheduleResult = value match {
    case 0 => Success
    case 1 => TableNotFound
    case 2 => Failure
    // The exception message is only the code, for example "5".
    case _ => throw new NoSuchElementException(value.toString)
  }

  /**
   * Lowercasing first means "TABLENOTFOUND" and "TableNotFound" both match; any other name yields
   * None.
   */
  def valueOf(name: String): Option[UnscheduleResult] = name.toLowerCase match {
    case "success" => _SomeSuccess
    case "tablenotfound" => _SomeTableNotFound
    case "failure" => _SomeFailure
    case _ => None
  }

  /**
   * Unlike apply, this does not throw: 3 becomes EnumUnknownUnscheduleResult(3), which stays
   * distinct from the known values.
   */
  def getOrUnknown(value: Int): UnscheduleResult = get(value) match {
    case Some(e) => e
    case None => EnumUnknownUnscheduleResult(value)
  }

  /**
   * Holds only the three known values, in code order; unknown wrappers are not included.
   */
  lazy val list: scala.List[UnscheduleResult] = scala.List[UnscheduleResult](
    Success,
    TableNotFound,
    Failure
  )
}

/**
 * The UnscheduleResult enum represents the known types of results for unscheduling tables.
 */
sealed trait UnscheduleResult extends ThriftEnum with Serializable
