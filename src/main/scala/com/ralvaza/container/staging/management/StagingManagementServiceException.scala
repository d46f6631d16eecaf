/*
 * Defines a Thrift exception struct with one string field, info (field id 1), that also keeps any
 * unknown fields it reads and writes them back. The companion object decodes from a TProtocol,
 * sending field 1 through readInfoValue and storing every other field id as a raw TFieldBlob. The
 * class writes info, then those blobs, then a stop marker. Its blob, set, unset and copy methods
 * build new instances rather than changing this one, and it carries Finagle failure flags that
 * only copyWithFlags sets.
 */
package com.ralvaza.container.staging.management

import com.twitter.finagle.FailureFlags
import com.twitter.finagle.SourcedException
import com.twitter.io.Buf
import com.twitter.scrooge.{
  TFieldBlob,
  ThriftException,
  ThriftStruct,
  ThriftStructFieldInfo,
  ValidatingThriftStruct,
  ValidatingThriftStructCodec3
}
import org.apache.thrift.protocol._
import org.apache.thrift.transport.TMemoryBuffer
import scala.collection.immutable.{Map => ImmutableMap}
import com.twitter.scrooge.validation.Issue

object StagingManagementServiceException extends ValidatingThriftStructCodec3[StagingManagementServiceException] with Serializable {
  /**
   * A shared empty map that decode uses when no unknown fields arrived, so the common case builds
   * no map.
   */
  val NoPassthroughFields = ImmutableMap.empty[Short, TFieldBlob]
  val Struct = new TStruct("StagingManagementServiceException")
  /**
   * Field id 1 with wire type STRING; decode compares the incoming type against this before
   * reading.
   */
  val InfoField = new TField("info", TType.STRING, 1)
  val InfoFieldManifest = implicitly[Manifest[String]]

  /**
   * Built lazily on first access and holds a single entry, describing info.
   */
  lazy val fieldInfos: scala.List[ThriftStructFieldInfo] = scala.List[ThriftStructFieldInfo](
    new ThriftStructFieldInfo(
      InfoField,
      false,
      false,
      InfoFieldManifest,
      _root_.scala.None,
      _root_.scala.None,
      ImmutableMap[String, String](),
      ImmutableMap[String, String](),
      _root_.scala.None
    )
  )

  lazy val structAnnotations: ImmutableMap[String, String] =
    ImmutableMap[String, String]()

  /**
   * Has an empty body, so the call to it in write never stops a struct from being written, even
   * when info is null.
   */
  def validate(_item: StagingManagementServiceException): Unit = {
  }

  /**
   * Checks that the struct is a valid as a new instance. If there are any missing required or
   * construction required fields, return a non-empty Seq of Issues.
   */
  def validateNewInstance(item: StagingManagementServiceException): scala.Seq[Issue] = {
    val buf = scala.collection.mutable.ListBuffer.empty[Issue]
    // Only info is checked, so the passthrough fields never add issues.
    buf ++= validateField(item.info)
    buf.toList
  }

  /**
   * Keeps info and drops all unknown fields; the one-argument constructor also resets flags to
   * FailureFlags.Empty.
   */
  def withoutPassthroughFields(original: StagingManagementServiceException): StagingManagementServiceException =
    new StagingManagementServiceException(
      info = original.info
    )

  override def encode(_item: StagingManagementServiceException, _oproto: TProtocol): Unit = {
    _item.write(_oproto)
  }

  override def decode(_iprot: TProtocol): StagingManagementServiceException = {
    // info stays null if field 1 never appears, and the builder is created only when the first
    // unknown field shows up.
    var info: String = null
    var _passthroughFields: _root_.scala.collection.mutable.Builder[(Short, TFieldBlob), ImmutableMap[Short, TFieldBlob]] = null
    var _done = false

    _iprot.readStructBegin()
    while (!_done) {
      val _field = _iprot.readFieldBegin()
      // A STOP field ends the struct, so the loop reads fields until it sees one.
      if (_field.`type` == org.apache.thrift.protocol.TType.STOP) {
        _done = true
      } else {
        _field.id match {
          case 1 =>
            _field.`type` match {
              case org.apache.thrift.protocol.TType.STRING =>
                info = readInfoValue(_iprot)
              // A field 1 with any wire type other than STRING aborts decoding with a
              // TProtocolException rather than skipping the value.
              case _actualType =>
                val _expectedType = org.apache.thrift.protocol.TType.STRING
                throw new org.apache.thrift.protocol.TProtocolException(
                  "Received wrong type for field 'info' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          // Every other id is read whole as a blob so it can be written back unchanged; if an id
          // repeats, the later blob replaces the earlier one in the map.
          case _ =>
            if (_passthroughFields == null)
              _passthroughFields = ImmutableMap.newBuilder[Short, TFieldBlob]
            _passthroughFields += (_field.id -> TFieldBlob.read(_field, _iprot))
        }
        // Called after every field except STOP, to match readFieldBegin.
        _iprot.readFieldEnd()
      }
    }
    _iprot.readStructEnd()

    // Uses the two-argument constructor, so a decoded instance always starts with empty flags.
    new StagingManagementServiceException(
      info = info,
      _passthroughFields = if (_passthroughFields == null) NoPassthroughFields else _passthroughFields.result()
    )
  }

  /**
   * Package-visible so that setField in the class can decode the value of a blob with it.
   */
  @inline private[management] def readInfoValue(_iprot: TProtocol): String = {
    _iprot.readString()
  }

  /**
   * Writes the field header, the string and the field end, in that order; write calls it only when
   * info is non-null.
   */
  @inline private def writeInfoField(info_item: String, _oprot: TProtocol): Unit = {
    _oprot.writeFieldBegin(InfoField)
    writeInfoValue(info_item, _oprot)
    _oprot.writeFieldEnd()
  }

  @inline private def writeInfoValue(info_item: String, _oprot: TProtocol): Unit = {
    _oprot.writeString(info_item)
  }

  def apply(
      info: String
  ): StagingManagementServiceException =
    new StagingManagementServiceException(
      info
    )

  /**
   * Always returns Some, even when info is null.
   */
  def unapply(_item: StagingManagementServiceException): _root_.scala.Option[String] = 
    _root_.scala.Some(_item.info)

}

class StagingManagementServiceException(
  val info: String,
  val _passthroughFields: ImmutableMap[Short, TFieldBlob],
  val flags: Long
) extends Exception with ThriftException with SourcedException with ThriftStruct with Product1[String] with ValidatingThriftStruct[StagingManagementServiceException] with Serializable with FailureFlags[StagingManagementServiceException] {
  def this(info: String, _passthroughFields: ImmutableMap[Short, TFieldBlob]) = this(info, _passthroughFields, FailureFlags.Empty)
  def this(info: String) = this(info, Map.empty)

  def _1 = info

  /**
   * Gets a field value encoded as a binary blob using TCompactProtocol.  If the specified field
   * is present in the passthrough map, that value is returned.  Otherwise, if the specified field
   * is known and set, then the field is serialized and returned.
   */
  def getFieldBlob(_fieldId: Short): _root_.scala.Option[TFieldBlob] = {
    // Lazy, so the buffer and protocol are created only when field 1 actually has to be
    // serialized.
    lazy val _buff = new TMemoryBuffer(32)
    lazy val _oprot = new TCompactProtocol(_buff)
    // A passthrough entry takes priority: if id 1 was stored as a blob, that blob is returned
    // instead of encoding info.
    _passthroughFields.get(_fieldId) match {
      case blob: _root_.scala.Some[TFieldBlob] => blob
      case _root_.scala.None => {
        val _fieldOpt: _root_.scala.Option[TField] =
          _fieldId match {
            case 1 =>
              // A null info counts as unset, so the result is None.
              if (info ne null) {
                StagingManagementServiceException.writeInfoValue(info, _oprot)
                _root_.scala.Some(StagingManagementServiceException.InfoField)
              } else {
                _root_.scala.None
              }
            case _ => _root_.scala.None
          }
        _fieldOpt match {
          case _root_.scala.Some(_field) =>
            // The blob holds the bytes from 0 up to the buffer's current length, which is only the
            // value that writeInfoValue just wrote.
            val _data = Buf.ByteArray.Owned(_buff.getArray, 0, _buff.length)
            _root_.scala.Some(TFieldBlob(_field, _data))
          case _root_.scala.None =>
            _root_.scala.None
        }
      }
    }
  }

  /**
   * Collects TCompactProtocol-encoded field values according to `getFieldBlob` into a map.
   */
  def getFieldBlobs(ids: TraversableOnce[Short]): ImmutableMap[Short, TFieldBlob] =
    (ids flatMap { id => getFieldBlob(id) map { id -> _ } }).toMap

  /**
   * Sets a field using a TCompactProtocol-encoded binary blob.  If the field
   * is a known field, the blob is decoded and the resulting value is set.
   * Otherwise, if the field is an unknown field, the blob is added to the
   * passthrough map.
   */
  def setField(_blob: TFieldBlob): StagingManagementServiceException = {
    // For id 1 the blob's bytes are decoded into a new info; any other id is added to the
    // passthrough map, replacing an existing blob with the same id. The result has empty flags.
    var info: String = this.info
    var _passthroughFields: ImmutableMap[Short, TFieldBlob] = this._passthroughFields
    _blob.id match {
      case 1 =>
        info = StagingManagementServiceException.readInfoValue(_blob.read)
      case _ =>
        _passthroughFields += (_blob.id -> _blob)
    }
    new StagingManagementServiceException(
      info,
      _passthroughFields
    )
  }

  /**
   * If the field is known, it is reverted to its default value; the field is also
   * removed from the passthroughFields map, if present.
   */
  def unsetField(_fieldId: Short): StagingManagementServiceException = {
    // Setting id 1 back to null is its default; any id, known or not, is also removed from the
    // passthrough map.
    var info: String = this.info

    _fieldId match {
      case 1 =>
        info = null
      case _ =>
    }
    new StagingManagementServiceException(
      info,
      _passthroughFields - _fieldId
    )
  }

  def unsetInfo: StagingManagementServiceException = unsetField(1)

  /**
   * Output order is info (if non-null), then the passthrough blobs in the map's iteration order,
   * then the stop field.
   */
  override def write(_oprot: TProtocol): Unit = {
    StagingManagementServiceException.validate(this)
    _oprot.writeStructBegin(StagingManagementServiceException.Struct)
    if (info ne null) StagingManagementServiceException.writeInfoField(info, _oprot)
    if (_passthroughFields.nonEmpty) {
      _passthroughFields.values.foreach { _.write(_oprot) }
    }
    _oprot.writeFieldStop()
    _oprot.writeStructEnd()
  }

  def copy(
    info: String = this.info,
    _passthroughFields: ImmutableMap[Short, TFieldBlob] = this._passthroughFields
  ): StagingManagementServiceException =
    new StagingManagementServiceException(
      info,
      _passthroughFields
    )

  override def canEqual(other: Any): Boolean = other.isInstanceOf[StagingManagementServiceException]

  /**
   * Two instances are equal only when info, flags and passthrough fields all match.
   */
  private def _equals(x: StagingManagementServiceException, y: StagingManagementServiceException): Boolean =
      x.productArity == y.productArity &&
      x.productIterator.sameElements(y.productIterator) && x.flags == y.flags && x._passthroughFields == y._passthroughFields

  override def equals(other: Any): Boolean =
    canEqual(other) &&
      _equals(this, other.asInstanceOf[StagingManagementServiceException])

  /**
   * Combines the product hash of info with flags; leaving out the passthrough fields is consistent
   * with equals, because equal instances already share info and flags.
   */
  override def hashCode(): Int = {
    var hash = _root_.scala.runtime.ScalaRunTime._hashCode(this)
    hash = 31 * hash + flags.hashCode
    hash
  }

  override def toString(): String = _root_.scala.runtime.ScalaRunTime._toString(this)

  /**
   * Returns the text "null" when info is null, rather than a null message.
   */
  override def getMessage(): _root_.scala.Predef.String = {
    String.valueOf(info)
  }

  override def productArity: Int = 1

  override def productElement(n: Int): Any = n match {
    case 0 => info
    case _ => throw new IndexOutOfBoundsException(n.toString())
  }

  override def productPrefix: String = "StagingManagementServiceException"

  /**
   * The only path that keeps both info and the passthrough fields while setting new flags.
   */
  protected def copyWithFlags(flags: Long): StagingManagementServiceException =
    new StagingManagementServiceException(info, _passthroughFields, flags)

  /**
   * Returns the companion object, so encoding and decoding go through the same codec.
   */
  def _codec: ValidatingThriftStructCodec3[StagingManagementServiceException] = StagingManagementServiceException

}
