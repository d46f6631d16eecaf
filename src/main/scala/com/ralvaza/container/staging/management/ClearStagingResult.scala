package com.ralvaza.container.staging.management

import com.twitter.scrooge.{ThriftEnum, ThriftEnumObject}

sealed trait ClearStagingResult extends ThriftEnum with Serializable

case object ClearStagingResult extends ThriftEnumObject[ClearStagingResult] {
  /**
   * The integer values 0 to 3 must stay in step with the cases in apply and get and with the order
   * of list.
   */
  case object Success extends ClearStagingResult { val value = 0; val name = "Success"; val originalName = "Success"; val annotations: Map[String, String] = Map.empty }
  case object StagingInProgress extends ClearStagingResult { val value = 1; val name = "StagingInProgress"; val originalName = "StagingInProgress"; val annotations: Map[String, String] = Map.empty }
  case object TableNotFound extends ClearStagingResult { val value = 2; val name = "TableNotFound"; val originalName = "TableNotFound"; val annotations: Map[String, String] = Map.empty }
  case object Failure extends ClearStagingResult { val value = 3; val name = "Failure"; val originalName = "Failure"; val annotations: Map[String, String] = Map.empty }

  /**
    * A value that is not one of the known enum values.
    *
    * Its `name` and `originalName` are derived from the integer value.
    */
  case class EnumUnknownClearStagingResult(value: Int) extends ClearStagingResult with com.twitter.scrooge.EnumItemUnknown {
    /**
     * For example, value 7 gives the name "EnumUnknownClearStagingResult7".
     */
    val name = "EnumUnknownClearStagingResult" + value.toString
    def originalName = name
  }

  val annotations: Map[String, String] = Map.empty

  /**
    * Find the enum by its integer value, as defined in the thrift file.
    * This method will never return EnumValueUnknown instances.
    * @throws NoSuchElementException  if integer value is not valid for enum
    */
  def apply(value: Int): ClearStagingResult =
    value match {
      case 0 => ClearStagingResult.Success
      case 1 => ClearStagingResult.StagingInProgress
      case 2 => ClearStagingResult.TableNotFound
      case 3 => ClearStagingResult.Failure
      // The exception message is the bare integer, e.g. "5".
      case _ => throw new NoSuchElementException(value.toString)         
    }

  /**
    * Find the enum by its integer value, as defined in the thrift file.  If
    * the value is not defined in this instance, then an EnumValueUnknown
    * value will be returned, which preserves the original value.
    */
  def getOrUnknown(value: Int): ClearStagingResult =
    // Only this method creates unknown instances, because get returns None for anything outside 0
    // to 3.
    get(value) match {
      case Some(e) => e
      case None => EnumUnknownClearStagingResult(value)
    }

  /**
    * Find the enum by its integer value, as defined in the thrift file.  If
    * the value is not defined in this instance, then None be returned.
    * This method will never return an EnumValueUnknown instance.
    */
  def get(value: Int): Option[ClearStagingResult] =
    value match {
      case 0 => _SomeSuccess
      case 1 => _SomeStagingInProgress
      case 2 => _SomeTableNotFound
      case 3 => _SomeFailure
      case _ => None
    }

  /**
    * Find the enum by its user-defined name, as defined in the thrift file.
    * If the name is not valid for this enum, then None will be returned.
    */
  def valueOf(name: String): Option[ClearStagingResult] =
    // Matching ignores case, so "SUCCESS" and "success" both give Success. A null name throws
    // NullPointerException here.
    name.toLowerCase match {
      case "success" => _SomeSuccess
      case "staginginprogress" => _SomeStagingInProgress
      case "tablenotfound" => _SomeTableNotFound
      case "failure" => _SomeFailure
      case _ => None
    }

  /**
   * Shared Some instances let get and valueOf return an Option without allocating one on every
   * call.
   */
  private[this] val _SomeSuccess = Some(Success)
  private[this] val _SomeStagingInProgress = Some(StagingInProgress)
  private[this] val _SomeTableNotFound = Some(TableNotFound)
  private[this] val _SomeFailure = Some(Failure)

  /**
   * The list holds only the four known values, never unknown ones.
   */
  lazy val list: List[ClearStagingResult] = List(
    Success,
    StagingInProgress,
    TableNotFound,
    Failure
  )
}
