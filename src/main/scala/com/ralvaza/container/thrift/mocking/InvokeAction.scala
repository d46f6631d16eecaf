/*
 * Models the eight ways a mocked method can behave as a Scrooge Thrift enum, where each case
 * object carries a fixed integer value and a name. The companion object converts integers to cases
 * in three ways. apply throws on an unknown value, get returns an Option, and getOrUnknown wraps
 * an unknown value in EnumUnknownInvokeAction so the number is kept. valueOf looks up a case by
 * name without regard to letter case, and list holds the cases in ascending value order.
 */
package com.ralvaza.container.thrift.mocking

import com.twitter.scrooge.{ThriftEnum, ThriftEnumObject}


/**
 * InvokeAction defines how a mocked method will execute.
 */
sealed trait InvokeAction extends ThriftEnum with Serializable

case object InvokeAction extends ThriftEnumObject[InvokeAction] {
  val annotations: Map[String, String] = Map.empty
  case object ReturnNotifyOnly extends InvokeAction {
    val value: Int = 0
    val name: String = "ReturnNotifyOnly"
    val originalName: String = "ReturnNotifyOnly"
    val annotations: Map[String, String] = Map.empty
  }
  /**
   * These pre-built Some values are shared by get and valueOf, so repeated lookups return the same
   * Option instance instead of allocating a new one on each call.
   */
  private[this] val _SomeReturnNotifyOnly = Some(ReturnNotifyOnly)
  case object ReturnOriginal extends InvokeAction {
    val value: Int = 1
    val name: String = "ReturnOriginal"
    val originalName: String = "ReturnOriginal"
    val annotations: Map[String, String] = Map.empty
  }
  private[this] val _SomeReturnOriginal = Some(ReturnOriginal)
  case object ReturnVoid extends InvokeAction {
    val value: Int = 2
    val name: String = "ReturnVoid"
    val originalName: String = "ReturnVoid"
    val annotations: Map[String, String] = Map.empty
  }
  private[this] val _SomeReturnVoid = Some(ReturnVoid)
  case object ReturnString extends InvokeAction {
    val value: Int = 3
    val name: String = "ReturnString"
    val originalName: String = "ReturnString"
    val annotations: Map[String, String] = Map.empty
  }
  private[this] val _SomeReturnString = Some(ReturnString)
  case object ReturnDouble extends InvokeAction {
    val value: Int = 4
    val name: String = "ReturnDouble"
    val originalName: String = "ReturnDouble"
    val annotations: Map[String, String] = Map.empty
  }
  private[this] val _SomeReturnDouble = Some(ReturnDouble)
  case object ReturnInt extends InvokeAction {
    val value: Int = 5
    val name: String = "ReturnInt"
    val originalName: String = "ReturnInt"
    val annotations: Map[String, String] = Map.empty
  }
  private[this] val _SomeReturnInt = Some(ReturnInt)
  case object ThrowException extends InvokeAction {
    val value: Int = 6
    val name: String = "ThrowException"
    val originalName: String = "ThrowException"
    val annotations: Map[String, String] = Map.empty
  }
  private[this] val _SomeThrowException = Some(ThrowException)
  case object CrashProcess extends InvokeAction {
    val value: Int = 7
    val name: String = "CrashProcess"
    val originalName: String = "CrashProcess"
    val annotations: Map[String, String] = Map.empty
  }
  private[this] val _SomeCrashProcess = Some(CrashProcess)
  /** Unknown value encountered
   */
  case class EnumUnknownInvokeAction(value: Int) extends InvokeAction with com.twitter.scrooge.EnumItemUnknown {
    /**
     * The name embeds the raw number, so value 9 gives "EnumUnknownInvokeAction9", and
     * originalName returns that same string.
     */
    val name: String = "EnumUnknownInvokeAction" + value
    def originalName: String = name
  }

  /**
   * This is the strict lookup: apply(8) throws NoSuchElementException with the message "8", while
   * 0 through 7 map to their case objects.
   */
  def apply(value: Int): InvokeAction = value match {
    case 0 => ReturnNotifyOnly
    case 1 => ReturnOriginal
    case 2 => ReturnVoid
    case 3 => ReturnString
    case 4 => ReturnDouble
    case 5 => ReturnInt
    case 6 => ThrowException
    case 7 => CrashProcess
    case _ => throw new NoSuchElementException(value.toString)
  }

  /**
   * This never throws. getOrUnknown(3) yields ReturnString through get, and getOrUnknown(42)
   * yields EnumUnknownInvokeAction(42).
   */
  def getOrUnknown(value: Int): InvokeAction = get(value) match {
    case Some(e) => e
    case None => EnumUnknownInvokeAction(value)
  }

  /**
   * These numbers must match each case object's value field and the branches in apply. A new case
   * needs updating here, in apply, in valueOf and in list.
   */
  def get(value: Int): Option[InvokeAction] = value match {
    case 0 => _SomeReturnNotifyOnly
    case 1 => _SomeReturnOriginal
    case 2 => _SomeReturnVoid
    case 3 => _SomeReturnString
    case 4 => _SomeReturnDouble
    case 5 => _SomeReturnInt
    case 6 => _SomeThrowException
    case 7 => _SomeCrashProcess
    case _ => None
  }

  /**
   * The input is lowercased first, so "ReturnInt" and "RETURNINT" both match. An unknown-item name
   * such as "EnumUnknownInvokeAction9" gives None.
   */
  def valueOf(name: String): Option[InvokeAction] = name.toLowerCase match {
    case "returnnotifyonly" => _SomeReturnNotifyOnly
    case "returnoriginal" => _SomeReturnOriginal
    case "returnvoid" => _SomeReturnVoid
    case "returnstring" => _SomeReturnString
    case "returndouble" => _SomeReturnDouble
    case "returnint" => _SomeReturnInt
    case "throwexception" => _SomeThrowException
    case "crashprocess" => _SomeCrashProcess
    case _ => None
  }

  /**
   * The list is built on first access, is ordered by value from 0 to 7, and never contains unknown
   * items.
   */
  lazy val list: List[InvokeAction] = _root_.scala.collection.immutable.List[InvokeAction](
    ReturnNotifyOnly,
    ReturnOriginal,
    ReturnVoid,
    ReturnString,
    ReturnDouble,
    ReturnInt,
    ThrowException,
    CrashProcess
  )
}
