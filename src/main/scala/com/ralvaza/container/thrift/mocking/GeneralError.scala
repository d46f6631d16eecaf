/*
 * A Thrift struct with one required string field, msg (id 1), that is also a throwable exception
 * carrying Finagle failure flags. The companion decodes by reading fields until STOP. It stores id
 * 1 as msg and keeps every other id as a raw blob, then fails if msg never appeared. Encoding
 * delegates to the instance's write, which validates, writes msg, replays the kept blobs and ends
 * with STOP. Instances never change: setField, unsetField, copy and copyWithFlags each build a new
 * object.
 */
package com.ralvaza.container.thrift.mocking
import com.twitter.finagle.{FailureFlags, SourcedException}
import com.twitter.scrooge.{TFieldBlob, ThriftException, ThriftStruct, ThriftStructFieldInfo, ValidatingThriftStruct, ValidatingThriftStructCodec3}
import org.apache.thrift.protocol._
import org.apache.thrift.transport.TMemoryBuffer
import com.twitter.io.Buf
import com.twitter.scrooge.validation.Issue
import com.twitter.scrooge.validation.MissingRequiredField
import scala.collection.mutable.{
  Builder,
  ListBuffer
}
import scala.collection.immutable
object GeneralError extends ValidatingThriftStructCodec3[GeneralError] with Serializable {
  /**
   * Shared empty map that decode uses when it meets no unknown field ids.
   */
  val NoPassthroughFields: immutable.Map[Short, TFieldBlob] = Map.empty[Short, TFieldBlob]
  val Struct: TStruct = new TStruct("GeneralError")
  /**
   * Field id 1 with STRING type; decode, getFieldBlob, setField and unsetField all match on this
   * same id.
   */
  val MsgField: TField = new TField("msg", TType.STRING, 1)
  val MsgFieldManifest: Manifest[String] = implicitly[Manifest[String]]
  /**
   * Field information in declaration order.
   */
  lazy val fieldInfos: scala.List[ThriftStructFieldInfo] = scala.List[ThriftStructFieldInfo](
    new ThriftStructFieldInfo(
      MsgField,
      false,
      true,
      MsgFieldManifest,
      _root_.scala.None,
      _root_.scala.None,
      Map.empty,
      Map.empty,
      _root_.scala.None
    )
  )
  lazy val structAnnotations: immutable.Map[String, String] =
    Map.empty[String, String]
  /**
   * Checks that all required fields are non-null.
   */
  def validate(_item: GeneralError): Unit = {
    // Runs first in write, so an instance whose msg is null cannot be serialized.
    if (_item.msg == null) throw new TProtocolException("Required field msg cannot be null")
  }
  /**
   * Collects issues instead of throwing: a null msg adds one MissingRequiredField built from
   * fieldInfos(0), and whatever validateField reports for msg is appended after it.
   */
  def validateNewInstance(item: GeneralError): scala.Seq[Issue] = {
    val buf = ListBuffer.empty[Issue]
    if (item.msg == null) {
      buf += MissingRequiredField(fieldInfos(0))
    }
    buf ++= validateField(item.msg)
    buf.toList
  }
  /**
   * Goes through the one-argument constructor, so the result has an empty passthrough map and
   * empty flags.
   */
  def withoutPassthroughFields(original: GeneralError): GeneralError =
    new GeneralError(
      msg =
        {
          val field = original.msg
          field
        }
    )
  override def encode(_item: GeneralError, _oproto: TProtocol): Unit = {
    _item.write(_oproto)
  }
  override def decode(_iprot: TProtocol): GeneralError =
  {
    var msg: String = null
    var _got_msg = false
    // Stays null until the first unknown field arrives; if none does, NoPassthroughFields is used
    // at the end.
    var _passthroughFields: Builder[(Short, TFieldBlob), immutable.Map[Short, TFieldBlob]] = null
    var _done = false
    _iprot.readStructBegin()
    while (!_done) {
      val _field = _iprot.readFieldBegin()
      if (_field.`type` == TType.STOP) {
        _done = true
      } else {
        // Unknown ids are read whole as blobs so write can emit them again. For example, input
        // with fields 1 and 5 yields msg set and a map of {5 -> blob}. If an id repeats, the
        // builder keeps the later entry.
        _field.id match {
          case 1 =>
            _field.`type` match {
              case TType.STRING =>
                msg = readMsgValue(_iprot)
                _got_msg = true
              // A field 1 of any type other than STRING aborts the whole decode rather than being
              // skipped.
              case _actualType =>
                val _expectedType = TType.STRING
                throw new TProtocolException(
                  "Received wrong type for field 'msg' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case _ =>
            if (_passthroughFields == null)
              _passthroughFields = Map.newBuilder[Short, TFieldBlob]
            _passthroughFields += (_field.id -> TFieldBlob.read(_field, _iprot))
        }
        _iprot.readFieldEnd()
      }
    }
    _iprot.readStructEnd()
    // Tests whether field 1 was seen at all, not whether its value is non-null.
    if (!_got_msg) throw new TProtocolException("Required field 'msg' was not found in serialized data for struct GeneralError")
    new GeneralError(
      msg,
      if (_passthroughFields == null) NoPassthroughFields else _passthroughFields.result()
    )
  }
  def apply(
    msg: String
  ): GeneralError =
    new GeneralError(
      msg
    )
  def unapply(_item: GeneralError): _root_.scala.Option[String] = Some(_item.msg)
  @inline private[mocking] def readMsgValue(_iprot: TProtocol): String = {
    _iprot.readString()
  }
  @inline private def writeMsgField(msg_item: String, _oprot: TProtocol): Unit = {
    _oprot.writeFieldBegin(MsgField)
    writeMsgValue(msg_item, _oprot)
    _oprot.writeFieldEnd()
  }
  @inline private def writeMsgValue(msg_item: String, _oprot: TProtocol): Unit = {
    _oprot.writeString(msg_item)
  }
}
/**
 * Prefer the companion object's `apply` for construction if you don't need to specify flags.
 */
class GeneralError(
    val msg: String,
    val _passthroughFields: immutable.Map[Short, TFieldBlob],
    val flags: Long)
  extends Exception
  with ThriftException
  with SourcedException
  with ThriftStruct
  with Product1[String]
  with ValidatingThriftStruct[GeneralError]
  with Serializable
  with FailureFlags[GeneralError]
  {
  def this(
    msg: String,
    _passthroughFields: immutable.Map[Short, TFieldBlob]
  ) = {
    // Flags default to FailureFlags.Empty; only the primary constructor, and hence copyWithFlags,
    // sets them otherwise.
    this(msg, _passthroughFields, FailureFlags.Empty)
  }
  def this(
    msg: String
  ) = {
    this(
      msg,
      Map.empty[Short, TFieldBlob]
    )
  }
  /**
   * This `Exception`'s message, the string value of `msg`.
   */
  override def getMessage(): String = String.valueOf(msg)
  def _1: String = msg
  /**
   * Gets a field value encoded as a binary blob using TCompactProtocol.  If the specified field
   * is present in the passthrough map, that value is returned.  Otherwise, if the specified field
   * is known and set, then the field is serialized and returned.
   */
  def getFieldBlob(_fieldId: Short): _root_.scala.Option[TFieldBlob] = {
    // Lazy, so the buffer and protocol are only built when field 1 has to be serialized; a
    // passthrough hit or an unknown id builds neither.
    lazy val _buff = new TMemoryBuffer(32)
    lazy val _oprot = new TCompactProtocol(_buff)
    // An entry in the passthrough map is returned first, even for id 1 if the constructor was
    // given one.
    _passthroughFields.get(_fieldId) match {
      case blob: _root_.scala.Some[TFieldBlob] => blob
      case _root_.scala.None => {
        val _fieldOpt: _root_.scala.Option[TField] =
          _fieldId match {
            case 1 =>
              if (msg ne null) {
                GeneralError.writeMsgValue(msg, _oprot)
                _root_.scala.Some(GeneralError.MsgField)
              } else {
                _root_.scala.None
              }
            case _ => _root_.scala.None
          }
        _fieldOpt match {
          case _root_.scala.Some(_field) =>
            // The blob holds bytes 0 to _buff.length, only the value that writeMsgValue wrote,
            // with no field header.
            val _data = Buf.ByteArray.Owned(_buff.getArray, 0, _buff.length)
            _root_.scala.Some(TFieldBlob(_field, _data))
          case _root_.scala.None => _root_.scala.None
        }
      }
    }
  }
  /**
   * Collects TCompactProtocol-encoded field values according to `getFieldBlob` into a map.
   */
  def getFieldBlobs(ids: TraversableOnce[Short]): immutable.Map[Short, TFieldBlob] =
    (ids flatMap { id => getFieldBlob(id) map { id -> _ } }).toMap
  /**
   * Sets a field using a TCompactProtocol-encoded binary blob.  If the field
   * is a known field type, the blob is decoded and the field is set to the decoded value.
   * If the field is unknown, the blob is placed in the passthroughFields map, which is
   * examined by `getFieldBlob`
   */
  def setField(_blob: TFieldBlob): GeneralError = {
    // Id 1 decodes the blob's value and replaces msg. Any other id goes into the passthrough map,
    // replacing an entry with the same id. Because the two-argument constructor is used, flags
    // reset to empty.
    var msg: String = this.msg
    var _passthroughFields = this._passthroughFields
    _blob.id match {
      case 1 =>
        msg = GeneralError.readMsgValue(_blob.read)
      case _ => _passthroughFields += (_blob.id -> _blob)
    }
    new GeneralError(
      msg,
      _passthroughFields
    )
  }
  /**
   * If the field is known, it is reverted to its default value; in any case the
   * field is removed from the `passthroughFields` map.
   */
  def unsetField(_fieldId: Short): GeneralError = {
    // Id 1 sets msg to null, so the result will fail validate in write. Every id is removed from
    // the passthrough map, and flags reset to empty.
    var msg: String = this.msg
    _fieldId match {
      case 1 =>
        msg = null
      case _ =>
    }
    new GeneralError(
      msg,
      _passthroughFields - _fieldId
    )
  }
  def unsetMsg: GeneralError = unsetField(1)

  /**
   * Output order is the msg field, then the passthrough blobs in map iteration order, then STOP
   * and the struct end.
   */
  override def write(_oprot: TProtocol): Unit = {
    GeneralError.validate(this)
    _oprot.writeStructBegin(GeneralError.Struct)
    if (msg ne null) {
      GeneralError.writeMsgField(msg, _oprot)
    }
    if (_passthroughFields.nonEmpty) {
      _passthroughFields.values.foreach { _.write(_oprot) }
    }
    _oprot.writeFieldStop()
    _oprot.writeStructEnd()
  }
  /**
   * Has no flags parameter; the copy always gets FailureFlags.Empty.
   */
  def copy(
    msg: String = this.msg,
    _passthroughFields: immutable.Map[Short, TFieldBlob] = this._passthroughFields
  ): GeneralError =
    new GeneralError(
      msg,
      _passthroughFields
    )
  override def canEqual(other: Any): Boolean = other.isInstanceOf[GeneralError]
  /**
   * Compares msg via the product elements, the flags and the passthrough map.
   */
  private def _equals(x: GeneralError, y: GeneralError): Boolean =
      x.productArity == y.productArity &&
      x.productIterator.sameElements(y.productIterator) &&
      x.flags == y.flags &&
      x._passthroughFields == y._passthroughFields
  override def equals(other: Any): Boolean =
    canEqual(other) &&
      _equals(this, other.asInstanceOf[GeneralError])
  /**
   * The runtime hash covers only the product element msg, then flags are mixed in. Passthrough
   * blobs are left out, so two objects differing only in blobs are unequal but share a hash.
   */
  override def hashCode(): Int = {
    var hash: Int = _root_.scala.runtime.ScalaRunTime._hashCode(this)
    hash = 31 * hash + this.flags.hashCode
    hash
  }
  override def toString(): String = _root_.scala.runtime.ScalaRunTime._toString(this)
  override def productArity: Int = 1
  /**
   * Only index 0 exists, matching productArity of 1.
   */
  override def productElement(n: Int): Any = n match {
    case 0 => this.msg
    case _ => throw new IndexOutOfBoundsException(n.toString())
  }
  override def productPrefix: String = "GeneralError"
  def _codec: ValidatingThriftStructCodec3[GeneralError] = GeneralError
  /**
   * The one path that keeps msg and the passthrough map while changing flags.
   */
  protected def copyWithFlags(flags: Long): GeneralError =
    new GeneralError(
      msg,
      _passthroughFields,
      flags
    )
}
