package com.ralvaza.container.staging.management

import com.twitter.scrooge.{ThriftEnum, ThriftEnumObject}

sealed trait ScheduleResult extends ThriftEnum with Serializable

case object ScheduleResult extends ThriftEnumObject[ScheduleResult] {
  case object Success extends ScheduleResult { val value: Int = 0; val name: String = "Success"; val originalName: String = "Success"; val annotations: Map[String, String] = Map.empty
  }

  /**
   * Shared Some instances, so get and valueOf return the same object on every call instead of
   * allocating a new one.
   */
  private[this] val _SomeSuccess = Some(ScheduleResult.Success)

  case object TableNotFound extends ScheduleResult { val value: Int = 1; val name: String = "TableNotFound"; val originalName: String = "TableNotFound"; val annotations: Map[String, String] = Map.empty
  }

  private[this] val _SomeTableNotFound = Some(ScheduleResult.TableNotFound)

  case object Failure extends ScheduleResult { val value: Int = 2; val name: String = "Failure"; val originalName: String = "Failure"; val annotations: Map[String, String] = Map.empty
  }

  private[this] val _SomeFailure = Some(ScheduleResult.Failure)

  /**
   * Keeps an unrecognised wire value instead of losing it; 7 becomes an item named
   * "EnumUnknownScheduleResult7".
   */
  case class EnumUnknownScheduleResult(value: Int) extends ScheduleResult with com.twitter.scrooge.EnumItemUnknown {
    val name: String = "EnumUnknownScheduleResult" + value
    def originalName: String = name
  }

  /**
   * Find the enum by its integer value, as defined in the Thrift IDL.
   * @throws NoSuchElementException if the value is not found
   */
  def apply(value: Int): ScheduleResult = {
    value match {
      case 0 => ScheduleResult.Success
      case 1 => ScheduleResult.TableNotFound
      case 2 => ScheduleResult.Failure
      // Any value other than 0, 1 or 2 throws; getOrUnknown is the non-throwing form.
      case _ => throw new NoSuchElementException(value.toString)
    }
  }

  /**
   * Find the enum by its integer value, as defined in the Thrift IDL.
   * returns an EnumUnknownScheduleResult(value) instead of throwing an exception if the value is not found.
   */
  def getOrUnknown(value: Int): ScheduleResult = {
    get(value) match {
      case Some(e) => e
      case None => EnumUnknownScheduleResult(value)
    }
  }

  def get(value: Int): Option[ScheduleResult] = {
    value match {
      case 0 => _SomeSuccess
      case 1 => _SomeTableNotFound
      case 2 => _SomeFailure
      case _ => None
    }
  }

  /**
   * Find the enum by its case-insensitive name, as defined in the Thrift IDL.
   */
  def valueOf(name: String): Option[ScheduleResult] = {
    // Lowercasing makes the match case-insensitive, so "TABLENOTFOUND" and "TableNotFound" both
    // resolve.
    name.toLowerCase match {
      case "success" => _SomeSuccess
      case "tablenotfound" => _SomeTableNotFound
      case "failure" => _SomeFailure
      case _ => None
    }
  }

  /**
   * Known members in value order 0 to 2; unknown-value items are never included.
   */
  lazy val list: List[ScheduleResult] = List(
    ScheduleResult.Success,
    ScheduleResult.TableNotFound,
    ScheduleResult.Failure
  )

  val annotations: Map[String, String] = Map.empty

}
