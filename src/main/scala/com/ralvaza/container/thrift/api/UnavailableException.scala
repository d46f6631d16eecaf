/*
 * Models a Thrift exception that declares no fields of its own. Its companion codec reads every
 * incoming field into a passthrough map keyed by field id, and the class writes those blobs back
 * followed by a stop marker, so unknown fields survive a decode-then-encode round trip. Failure
 * flags sit beside the passthrough map but are never serialized; they count only in equality,
 * hashing and the copy made by copyWithFlags. setField, unsetField and copy each return a new
 * instance with empty flags and leave the receiver unchanged.
 */
package com.ralvaza.container.thrift.api

import com.twitter.finagle.{FailureFlags, SourcedException}
import com.twitter.io.Buf
import com.twitter.scrooge.{
  TFieldBlob, ThriftException, ThriftStruct, ThriftStructFieldInfo, ValidatingThriftStruct, ValidatingThriftStructCodec3}
import com.twitter.scrooge.validation.Issue
import org.apache.thrift.protocol._
import org.apache.thrift.transport.TMemoryBuffer
import scala.collection.mutable.{Builder, ListBuffer}

object UnavailableException extends ValidatingThriftStructCodec3[UnavailableException] with Serializable {
  /**
   * Shared empty map that decode uses when the input has no fields, so no builder is allocated.
   */
  val NoPassthroughFields: Map[Short, TFieldBlob] = Map.empty[Short, TFieldBlob]

  val Struct: TStruct = new TStruct("UnavailableException")

  lazy val fieldInfos: scala.List[ThriftStructFieldInfo] = scala.Nil

  lazy val structAnnotations: Map[String, String] = Map.empty[String, String]

  /**
   * Does nothing because there are no declared fields to check, yet write still calls it before
   * emitting anything.
   */
  def validate(_item: UnavailableException): Unit = {}

  def validateNewInstance(item: UnavailableException): scala.collection.Seq[Issue] = {
    val buf = ListBuffer.empty[Issue]
    buf.toList
  }

  def withoutPassthroughFields(original: UnavailableException): UnavailableException =
    new UnavailableException()

  override def encode(_item: UnavailableException, _oproto: TProtocol): Unit = { _item.write(_oproto) }

  override def decode(_iprot: TProtocol): UnavailableException =
    {
      // Stays null until the first field arrives, so input holding only a stop marker decodes to
      // NoPassthroughFields.
      var _passthroughFields: Builder[(Short, TFieldBlob), Map[Short, TFieldBlob]] = null
      var _done = false
      _iprot.readStructBegin()
      while (!_done) {
        val _field = _iprot.readFieldBegin()
        if (_field.`type` == TType.STOP) {
          _done = true
        } else {
          _field.id match {
            // Every field id lands here. If an id repeats, the later blob replaces the earlier one
            // in the built map.
            case _ => {
              if (_passthroughFields == null) _passthroughFields = Map.newBuilder[Short, TFieldBlob]
              _passthroughFields += (_field.id -> TFieldBlob.read(_field, _iprot))
            }
          }
          // Each non-stop field must be closed before the next readFieldBegin call.
          _iprot.readFieldEnd()
        }
      }
      _iprot.readStructEnd()
      new UnavailableException(
        if (_passthroughFields == null)
          NoPassthroughFields
        else
          _passthroughFields.result()
      )
    }

  def apply(
  ): UnavailableException =
    new UnavailableException()

  def unapply(_item: UnavailableException): Boolean = true

}

class UnavailableException(
  val _passthroughFields: Map[Short, TFieldBlob],
  val flags: Long
) extends Exception with ThriftException with SourcedException with ThriftStruct with scala.Product
  with ValidatingThriftStruct[UnavailableException] with java.io.Serializable with FailureFlags[UnavailableException] {
  def this(
    _passthroughFields: Map[Short, TFieldBlob]
  ) = this(
    _passthroughFields,
    FailureFlags.Empty
  )

  def this(
  ) = this(
    Map.empty
  )

  def getFieldBlob(_fieldId: Short): Option[TFieldBlob] = {
    // Both values are lazy and are never forced here, because _fieldOpt below is always None.
    lazy val _buff = new TMemoryBuffer(32)
    lazy val _oprot = new TCompactProtocol(_buff)
    _passthroughFields.get(_fieldId) match {
      case blob: Some[TFieldBlob] => blob
      case None => {
        // this struct declares no fields, so nothing can be serialized into a blob
        val _fieldOpt: Option[TField] =
          _fieldId match {
            case _ => None
          }
        _fieldOpt match {
          case Some(_field) =>
            Some(new TFieldBlob(_field, Buf.ByteArray.Owned(_buff.getArray())))
          case None =>
            None
        }
      }
    }
  }

  /**
   * Ids without a blob are dropped, and repeated ids collapse to one map entry.
   */
  def getFieldBlobs(ids: TraversableOnce[Short]): Map[Short, TFieldBlob] =
    (ids flatMap { id => getFieldBlob(id) map { id -> _ } }).toMap

  def setField(_blob: TFieldBlob): UnavailableException = {
    var _passthroughFields = this._passthroughFields
    // Reassigns a local copy of the immutable map, so this instance keeps its fields. An existing
    // blob with the same id is replaced.
    _passthroughFields += (_blob.id -> _blob)
    new UnavailableException(_passthroughFields)
  }

  def unsetField(_fieldId: Short): UnavailableException = {
    var _passthroughFields = this._passthroughFields
    _fieldId match {
      // Removing an id that is absent leaves the map as it was.
      case _ => _passthroughFields -= _fieldId
    }
    new UnavailableException(_passthroughFields)
  }

  override def write(_oprot: TProtocol): Unit = {
    UnavailableException.validate(this)
    _oprot.writeStructBegin(UnavailableException.Struct)
    if (_passthroughFields.nonEmpty) {
      // Blobs are written in the map's iteration order, which need not be ascending id order.
      _passthroughFields.values foreach { _.write(_oprot) }
    }
    _oprot.writeFieldStop()
    _oprot.writeStructEnd()
  }

  def copy(
    _passthroughFields: Map[Short, TFieldBlob] = this._passthroughFields
  ): UnavailableException =
    new UnavailableException(
      _passthroughFields
    )

  override def canEqual(other: Any): Boolean = other.isInstanceOf[UnavailableException]

  /**
   * With arity 0 and empty product iterators, equality comes down to flags and the passthrough
   * map.
   */
  private def _equals(x: UnavailableException, y: UnavailableException): Boolean =
    x.productArity == y.productArity &&
      x.productIterator.sameElements(y.productIterator) &&
      x.flags == y.flags &&
      x._passthroughFields == y._passthroughFields

  override def equals(other: Any): Boolean =
    canEqual(other) &&
      _equals(this, other.asInstanceOf[UnavailableException])

  override def hashCode(): Int = {
    // Passthrough fields are left out of the hash, so instances differing only there hash alike,
    // which is still consistent with equals.
    var hash: Int = _root_.scala.runtime.ScalaRunTime._hashCode(this)
    hash = 31 * hash + flags.hashCode
    hash
  }

  override def toString(): String = _root_.scala.runtime.ScalaRunTime._toString(this)

  override def productArity: Int = 0
  override def productElement(n: Int): Any = n match { case _ => throw new IndexOutOfBoundsException(n.toString()) }
  override def productPrefix: String = "UnavailableException"

  def _codec: ValidatingThriftStructCodec3[UnavailableException] = UnavailableException

  /**
   * This is the only path that produces non-empty flags, and it keeps the passthrough map intact.
   */
  protected def copyWithFlags(flags: Long): UnavailableException = {
    new UnavailableException(
      this._passthroughFields,
      flags
    )
  }
}
