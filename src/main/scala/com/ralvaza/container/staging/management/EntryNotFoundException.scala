/*
 * Defines a Thrift exception with one optional string field, `info` (field id 1), that also
 * carries unknown fields through as raw blobs and holds Finagle failure flags. The companion
 * object is the codec. `decode` reads fields until STOP, places field 1 in `info` and keeps any
 * other id as a `TFieldBlob`. `write` emits `info`, then each passthrough blob, then STOP.
 * Instances are immutable: `setField`, `unsetField`, `copy` and `copyWithFlags` each build a new
 * instance instead of changing this one.
 */
package com.ralvaza.container.staging.management

/**
 * A null `info` means the field is unset and is left out when serialized. `flags` take part in
 * `equals` and `hashCode` but not in the product elements.
 */
class EntryNotFoundException(
  val info: String,
  val _passthroughFields: Map[Short, com.twitter.scrooge.TFieldBlob],
  val flags: Long)
  extends Exception
  with com.twitter.scrooge.ThriftException
  with com.twitter.finagle.SourcedException
  with com.twitter.scrooge.ThriftStruct
  with Product1[String]
  with com.twitter.scrooge.ValidatingThriftStruct[EntryNotFoundException]
  with Serializable
  with com.twitter.finagle.FailureFlags[EntryNotFoundException] {
  import EntryNotFoundException._

  /**
   * Fills `flags` with `FailureFlags.Empty`. `setField`, `unsetField` and `copy` all build through
   * this constructor, so their results carry empty flags whatever this instance held.
   */
  def this(
    info: String,
    _passthroughFields: Map[Short, com.twitter.scrooge.TFieldBlob]
  ) = {
    this(
      info,
      _passthroughFields,
       com.twitter.finagle.FailureFlags.Empty
    )
  }

  def this(
    info: String
  ) = {
    this(
      info,
      Map.empty
    )
  }

  def _1 = info

  /**
   * Gets a field value encoded as a binary blob using TCompactProtocol.  If the specified field
   * is present in the passthrough map, that value is returned.  Otherwise, if the specified field
   * is known and set, then the field is serialized and returned.
   */
  def getFieldBlob(_fieldId: Short): Option[com.twitter.scrooge.TFieldBlob] = {
    // Both are lazy, so the buffer is only allocated when field 1 has to be serialized; a
    // passthrough hit or an unknown id never touches it. 32 is only an initial size.
    lazy val _buff = new org.apache.thrift.transport.TMemoryBuffer(32)
    lazy val _oprot = new org.apache.thrift.protocol.TCompactProtocol(_buff)
    _passthroughFields.get(_fieldId) match {
      // A passthrough entry for the id is returned as is, ahead of the declared field.
      case blob: Some[com.twitter.scrooge.TFieldBlob] => blob
      case None => {
        val _fieldOpt: Option[org.apache.thrift.protocol.TField] =
          _fieldId match {
            case 1 =>
              if (info ne null) {
                // Only the string value is written here, with no field header; the returned blob
                // pairs these bytes with `InfoField` as its header.
                writeInfoValue(info, _oprot)
                Some(EntryNotFoundException.InfoField)
              } else {
                None
              }
            case _ => None
          }
        _fieldOpt match {
          case Some(_field) =>
            // `getArray` can be longer than the bytes written, so the slice is bounded by
            // `length()`.
            Some(com.twitter.scrooge.TFieldBlob(_field, com.twitter.io.Buf.ByteArray.Owned(_buff.getArray(), 0, _buff.length())))
          case None =>
            None
        }
      }
    }
  }

  /**
   * Collects TCompactProtocol-encoded field values according to `getFieldBlob` into a map.
   */
  def getFieldBlobs(ids: TraversableOnce[Short]): Map[Short, com.twitter.scrooge.TFieldBlob] =
    (ids flatMap { id => getFieldBlob(id) map { id -> _ } }).toMap

  /**
   * Sets a field using a TCompactProtocol-encoded binary blob.  If the field is a known
   * field, the blob is decoded and the resulting value is set to the field.  If the field
   * is an unknown field, the blob is stored in a passthrough map, which is included
   * during serialization.
   */
  def setField(_blob: com.twitter.scrooge.TFieldBlob): EntryNotFoundException = {
    // Locals shadow the fields so the new instance is built from this one with one change. Id 1 is
    // decoded into `info`. Any other id is added to passthrough and replaces an earlier blob with
    // the same id.
    var info: String = this.info
    var _passthroughFields = this._passthroughFields
    _blob.id match {
      case 1 =>
        info = readInfoValue(_blob.read)
      case _ =>
        _passthroughFields += (_blob.id -> _blob)
    }
    new EntryNotFoundException(
      info,
      _passthroughFields
    )
  }

  /**
   * Unsets the specified field by setting it to null and drops it from the
   * passthrough map.
   */
  def unsetField(_fieldId: Short): EntryNotFoundException = {
    var info: String = this.info

    // Only id 1 clears a declared value; for every id, including 1, the passthrough entry is
    // removed as well.
    _fieldId match {
      case 1 =>
        info = null
      case _ =>
    }
    new EntryNotFoundException(
      info,
      _passthroughFields - _fieldId
    )
  }

  /**
   * Unsets the field `info` and returns the new struct.
   */
  def unsetInfo: EntryNotFoundException = unsetField(1)

  override def write(_oprot: org.apache.thrift.protocol.TProtocol): Unit = {
    // `validate` has an empty body, so it checks nothing before writing.
    EntryNotFoundException.validate(this)
    _oprot.writeStructBegin(Struct)
    // Passthrough blobs follow `info` in the map's iteration order, which need not be their id
    // order.
    if (info ne null) writeInfoField(info, _oprot)
    if (_passthroughFields.nonEmpty) {
      _passthroughFields.values.foreach(_.write(_oprot))
    }
    _oprot.writeFieldStop()
    _oprot.writeStructEnd()
  }

  def copy(
    info: String = this.info,
    _passthroughFields: Map[Short, com.twitter.scrooge.TFieldBlob] = this._passthroughFields
  ): EntryNotFoundException =
    new EntryNotFoundException(
      info,
      _passthroughFields
    )

  override def canEqual(other: Any): Boolean = other.isInstanceOf[EntryNotFoundException]

  private def _equals(x: EntryNotFoundException, y: EntryNotFoundException): Boolean =
      // With arity fixed at 1, this compares `info` through the product iterator, then the flags,
      // then the passthrough maps.
      x.productArity == y.productArity &&
      x.productIterator.sameElements(y.productIterator) &&
      x.flags == y.flags &&
      x._passthroughFields == y._passthroughFields

  override def equals(other: Any): Boolean =
    canEqual(other) &&
      _equals(this, other.asInstanceOf[EntryNotFoundException])

  override def hashCode(): Int = {
    // `_hashCode` covers the product prefix and `info`; the flags are mixed in with factor 31.
    // Passthrough fields are left out, which still keeps equal objects hashing equal.
    var hash: Int = scala.runtime.ScalaRunTime._hashCode(this)
    hash = 31 * hash + java.lang.Long.hashCode(flags)
    hash
  }

  override def toString(): String = scala.runtime.ScalaRunTime._toString(this)

  /**
   * `String.valueOf` turns a null `info` into the text "null" instead of throwing.
   */
  override def getMessage(): String = String.valueOf(info)

  override def productArity: Int = 1

  override def productElement(n: Int): Any = n match {
    case 0 => this.info
    case _ => throw new IndexOutOfBoundsException(n.toString())
  }

  override def productPrefix: String = "EntryNotFoundException"

  def _codec: com.twitter.scrooge.ValidatingThriftStructCodec3[EntryNotFoundException] = EntryNotFoundException

  /**
   * The only path shown that sets non-empty flags; it keeps `info` and the passthrough map.
   */
  protected def copyWithFlags(flags: Long): EntryNotFoundException =
    new EntryNotFoundException(
      this.info,
      this._passthroughFields,
      flags
    )
}

object EntryNotFoundException extends com.twitter.scrooge.ValidatingThriftStructCodec3[EntryNotFoundException] with Serializable {
  import scala.collection.mutable.Builder

  /**
   * Shared by every decode that meets no unknown field, so no builder is created in that case.
   */
  val NoPassthroughFields: Map[Short, com.twitter.scrooge.TFieldBlob] = Map.empty

  val Struct = new org.apache.thrift.protocol.TStruct("EntryNotFoundException")
  val InfoField = new org.apache.thrift.protocol.TField("info", org.apache.thrift.protocol.TType.STRING, 1)
  val InfoFieldManifest = implicitly[Manifest[String]]

  /**
   * Field information in declaration order.
   */
  lazy val fieldInfos: scala.List[com.twitter.scrooge.ThriftStructFieldInfo] = scala.List[com.twitter.scrooge.ThriftStructFieldInfo](
    new com.twitter.scrooge.ThriftStructFieldInfo(
      InfoField,
      false,
      false,
      InfoFieldManifest,
      None,
      None,
      Map.empty,
      Map.empty,
      None
    )
  )

  lazy val structAnnotations: Map[String, String] =
    Map.empty

  def validate(_item: EntryNotFoundException): Unit = {
  }

  /**
   * Unlike `validate`, this collects the issues `validateField` reports for `info` and returns
   * them as a list.
   */
  def validateNewInstance(item: EntryNotFoundException): scala.Seq[com.twitter.scrooge.validation.Issue] = {
    val buf = scala.collection.mutable.ListBuffer.empty[com.twitter.scrooge.validation.Issue]
    buf ++= validateField(item.info)
    buf.toList
  }

  /**
   * Keeps only `info`; the passthrough map and the flags are both reset to empty.
   */
  def withoutPassthroughFields(original: EntryNotFoundException): EntryNotFoundException =
    new EntryNotFoundException(
      info = original.info
    )

  override def encode(_item: EntryNotFoundException, _oproto: org.apache.thrift.protocol.TProtocol): Unit = {
    _item.write(_oproto)
  }

  override def decode(_iprot: org.apache.thrift.protocol.TProtocol): EntryNotFoundException = {
    var info: String = null
    // Stays null until the first unknown field arrives, so a message with only known fields
    // allocates no builder.
    var _passthroughFields: Builder[(Short, com.twitter.scrooge.TFieldBlob), Map[Short, com.twitter.scrooge.TFieldBlob]] = null
    var _done = false

    _iprot.readStructBegin()
    while (!_done) {
      val _field = _iprot.readFieldBegin()
      if (_field.`type` == org.apache.thrift.protocol.TType.STOP) {
        _done = true
      } else {
        _field.id match {
          case 1 =>
            // Field 1 with any type other than STRING fails the whole decode with a
            // `TProtocolException`; it is not skipped.
            _field.`type` match {
              case org.apache.thrift.protocol.TType.STRING =>
                info = readInfoValue(_iprot)
              case _actualType =>
                val _expectedType = org.apache.thrift.protocol.TType.STRING
                throw new org.apache.thrift.protocol.TProtocolException(
                  "Received wrong type for field 'info' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case _ =>
            if (_passthroughFields == null)
              _passthroughFields = Map.newBuilder[Short, com.twitter.scrooge.TFieldBlob]
            // Unknown fields are kept raw. If an id repeats, the later blob replaces the earlier
            // one when the map is built.
            _passthroughFields += (_field.id -> com.twitter.scrooge.TFieldBlob.read(_field, _iprot))
        }
        _iprot.readFieldEnd()
      }
    }
    _iprot.readStructEnd()

    // `info` stays null when field 1 never appeared in the input.
    new EntryNotFoundException(
      info,
      if (_passthroughFields == null)
        NoPassthroughFields
      else
        _passthroughFields.result()
    )
  }

  def apply(
    info: String
  ): EntryNotFoundException =
    new EntryNotFoundException(
      info
    )

  /**
   * Always returns `Some`, even when `info` is null.
   */
  def unapply(_item: EntryNotFoundException): Option[scala.Predef.String] = Some(_item.info)


  /**
   * Visible to the whole package, so `setField` can decode a blob through `_blob.read`.
   */
  @inline private[management] def readInfoValue(_iprot: org.apache.thrift.protocol.TProtocol): String = {
    _iprot.readString()
  }

  /**
   * Writes a full field: the `InfoField` header, the value, then the field end. `getFieldBlob`
   * calls `writeInfoValue` directly because its blob supplies the header itself.
   */
  @inline private def writeInfoField(info_item: String, _oprot: org.apache.thrift.protocol.TProtocol): Unit = {
    _oprot.writeFieldBegin(InfoField)
    writeInfoValue(info_item, _oprot)
    _oprot.writeFieldEnd()
  }

  @inline private def writeInfoValue(info_item: String, _oprot: org.apache.thrift.protocol.TProtocol): Unit = {
    _oprot.writeString(info_item)
  }

}
