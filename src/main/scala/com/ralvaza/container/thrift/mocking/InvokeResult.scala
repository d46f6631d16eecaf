/*
 * Defines a four-field Thrift struct and the codec that reads and writes it over any TProtocol.
 * The fields are an action enum, a wait in milliseconds, a string value and an optional exception
 * type. decode takes a lazy path for a LazyTProtocol, which records string offsets in the backing
 * buffer and decodes them on first access; any other protocol takes an eager path that reads every
 * value at once. Both paths keep fields with unknown ids as passthrough blobs, which write emits
 * after the known fields. apply, copy, setField and unsetField each return a new Immutable, and
 * equality compares the Product4 elements plus the passthrough map.
 */
package com.ralvaza.container.thrift.mocking

import com.twitter.io.Buf
import com.twitter.scrooge.{
  LazyTProtocol,
  TFieldBlob, ThriftStruct, ThriftStructCodec3, ThriftStructFieldInfo,
  ThriftStructMetaData, ValidatingThriftStruct, ValidatingThriftStructCodec3}
import org.apache.thrift.protocol._
import org.apache.thrift.transport.TMemoryBuffer
import scala.collection.mutable.Builder


/**
 * Companion codec: holds field descriptors and metadata, dispatches decoding and owns the
 * per-field read/write helpers that the trait and both implementations share.
 */
object InvokeResult extends ValidatingThriftStructCodec3[InvokeResult] with Serializable {

  /**
   * Shared empty map handed to instances when decoding met no unknown field ids, so no map builder
   * is allocated in the common case.
   */
  val NoPassthroughFields = Map.empty[Short, TFieldBlob]
  val Struct = new TStruct("InvokeResult")
  /**
   * ActionField is typed ENUM for metadata and getFieldBlob, while write uses ActionFieldI32. Both
   * decoders accept either type for id 1, so both encodings read back the same way.
   */
  val ActionField = new TField("action", TType.ENUM, 1)
  val ActionFieldI32 = new TField("action", TType.I32, 1)
  /**
   * Manifests feed the ThriftStructFieldInfo entries below and describe each field's Scala type.
   */
  val ActionFieldManifest = implicitly[Manifest[InvokeAction]]
  val WaitInMillisecondsField = new TField("waitInMilliseconds", TType.I32, 2)
  val WaitInMillisecondsFieldManifest = implicitly[Manifest[Int]]
  val ValueField = new TField("value", TType.STRING, 3)
  val ValueFieldManifest = implicitly[Manifest[String]]
  val ExceptionTypeField = new TField("exceptionType", TType.STRING, 4)
  val ExceptionTypeFieldManifest = implicitly[Manifest[String]]

  /**
   * Field information in declaration order.
   */
  lazy val fieldInfos: scala.List[ThriftStructFieldInfo] = scala.List[ThriftStructFieldInfo](
    new ThriftStructFieldInfo(
      ActionField,
      false,
      false,
      ActionFieldManifest,
      None,
      None,
      scala.collection.immutable.Map.empty[String, String],
      scala.collection.immutable.Map.empty[String, String],
      None
    ),
    new ThriftStructFieldInfo(
      WaitInMillisecondsField,
      false,
      false,
      WaitInMillisecondsFieldManifest,
      None,
      None,
      scala.collection.immutable.Map.empty[String, String],
      scala.collection.immutable.Map.empty[String, String],
      None
    ),
    new ThriftStructFieldInfo(
      ValueField,
      false,
      false,
      ValueFieldManifest,
      None,
      None,
      scala.collection.immutable.Map.empty[String, String],
      scala.collection.immutable.Map.empty[String, String],
      None
    ),
    new ThriftStructFieldInfo(
      ExceptionTypeField,
      true,
      false,
      ExceptionTypeFieldManifest,
      None,
      None,
      scala.collection.immutable.Map.empty[String, String],
      scala.collection.immutable.Map.empty[String, String],
      None
    )
  )

  /**
   * No struct-level annotations are declared, so this is always empty.
   */
  lazy val structAnnotations: Map[String, String] =
    Map.empty[String, String]

  /**
   * write calls this before emitting anything. With an empty body it accepts every instance,
   * including ones whose action or value is null.
   */
  def validate(_item: InvokeResult): _root_.scala.Unit = {

  }

  /**
   * Runs the library's validateField on each of the four fields in declaration order and returns
   * all issues found as one list. An empty list means no issues.
   */
  override def validateNewInstance(item: InvokeResult): scala.Seq[com.twitter.scrooge.validation.Issue] = {
    val buf = scala.collection.mutable.ListBuffer.empty[com.twitter.scrooge.validation.Issue]

    buf ++= validateField(item.action)
    buf ++= validateField(item.waitInMilliseconds)
    buf ++= validateField(item.value)
    buf ++= validateField(item.exceptionType)
    buf.toList
  }

  /**
   * Copies the four known fields into a new Immutable through the four-argument constructor, which
   * supplies an empty passthrough map, so unknown-id blobs are dropped. The map over exceptionType
   * returns each element unchanged.
   */
  def withoutPassthroughFields(original: InvokeResult): InvokeResult =
    new Immutable(
      action =
        {
          val field = original.action
          field
        },
      waitInMilliseconds =
        {
          val field = original.waitInMilliseconds
          field
        },
      value =
        {
          val field = original.value
          field
        },
      exceptionType =
        {
          val field = original.exceptionType
          field.map { field =>
            field
          }
        }
    )

  /**
   * Delegates to the item's own write, so a LazyImmutable can take its raw-byte shortcut here as
   * well.
   */
  override def encode(_item: InvokeResult, _oproto: TProtocol): _root_.scala.Unit = {
    _item.write(_oproto)
  }

  /**
   * Reads action and waitInMilliseconds at once but only notes where each string starts, leaving
   * the bytes in the protocol's buffer. The start offset is taken before readStructBegin, so the
   * range passed to LazyImmutable spans the whole encoded struct.
   */
  private[this] def lazyDecode(_iprot: LazyTProtocol): InvokeResult = {

    var action: InvokeAction = null
    var waitInMilliseconds: Int = 0
    // -1 marks a string field that never appeared. LazyImmutable turns it into null for value and
    // None for exceptionType.
    var valueOffset: Int = -1
    var exceptionTypeOffset: Int = -1

    // Stays null until the first unknown field id appears, and is then created once and reused for
    // later unknown ids.
    var _passthroughFields: Builder[(Short, TFieldBlob), Map[Short, TFieldBlob]] = null
    var _done = false
    val _start_offset = _iprot.offset

    _iprot.readStructBegin()
    while (!_done) {
      val _field = _iprot.readFieldBegin()
      // A STOP field header ends the struct. Field ids can arrive in any order, and a repeated id
      // overwrites the earlier value.
      if (_field.`type` == TType.STOP) {
        _done = true
      } else {
        _field.id match {
          case 1 =>
            _field.`type` match {
              // Accepts either I32 or ENUM for the action because both carry a 32-bit integer on
              // the wire. Any other type raises TProtocolException naming ENUM as the expected
              // type.
              case TType.I32 =>
                action = readActionValue(_iprot)
              case TType.ENUM =>
                action = readActionValue(_iprot)
              case _actualType =>
                val _expectedType = TType.ENUM
                throw new TProtocolException(
                  "Received wrong type for field 'action' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case 2 =>
            _field.`type` match {
              case TType.I32 =>
                waitInMilliseconds = readWaitInMillisecondsValue(_iprot)
              case _actualType =>
                val _expectedType = TType.I32
                throw new TProtocolException(
                  "Received wrong type for field 'waitInMilliseconds' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case 3 =>
            _field.`type` match {
              case TType.STRING =>
                // Records the string's offset and moves the protocol past it without building a
                // String, so a struct whose value is never read costs no string decode.
                valueOffset = _iprot.offsetSkipString
              case _actualType =>
                val _expectedType = TType.STRING
                throw new TProtocolException(
                  "Received wrong type for field 'value' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case 4 =>
            _field.`type` match {
              case TType.STRING =>
                exceptionTypeOffset = _iprot.offsetSkipString
              case _actualType =>
                val _expectedType = TType.STRING
                throw new TProtocolException(
                  "Received wrong type for field 'exceptionType' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          // Unknown ids are captured whole as TFieldBlob and keyed by id. If the same unknown id
          // appears twice, the later blob replaces the earlier one in the built map.
          case _ =>
            if (_passthroughFields == null)
              _passthroughFields = Map.newBuilder[Short, TFieldBlob]
            _passthroughFields += (_field.id -> TFieldBlob.read(_field, _iprot))
        }
        _iprot.readFieldEnd()
      }
    }
    _iprot.readStructEnd()

    // The end offset is read after readStructEnd, so the bytes from start to end can be replayed
    // verbatim by LazyImmutable.write.
    new LazyImmutable(
      _iprot,
      _iprot.buffer,
      _start_offset,
      _iprot.offset,
      action,
      waitInMilliseconds,
      valueOffset,
      exceptionTypeOffset,
      if (_passthroughFields == null)
        NoPassthroughFields
      else
        _passthroughFields.result()
    )
  }

  /**
   * Only a LazyTProtocol exposes the buffer and offsets that lazy decoding needs. Every other
   * protocol is decoded eagerly.
   */
  override def decode(_iprot: TProtocol): InvokeResult =
    _iprot match {
      case i: LazyTProtocol => lazyDecode(i)
      case i => eagerDecode(i)
    }

  /**
   * Fields absent from the input keep their defaults: action null, waitInMilliseconds 0, value
   * null, exceptionType None. No error is raised for a missing field.
   */
  private[mocking] def eagerDecode(_iprot: TProtocol): InvokeResult = {
    var action: InvokeAction = null
    var waitInMilliseconds: Int = 0
    var value: String = null
    var exceptionType: _root_.scala.Option[String] = None
    var _passthroughFields: Builder[(Short, TFieldBlob), Map[Short, TFieldBlob]] = null
    var _done = false

    _iprot.readStructBegin()
    while (!_done) {
      val _field = _iprot.readFieldBegin()
      if (_field.`type` == TType.STOP) {
        _done = true
      } else {
        _field.id match {
          case 1 =>
            _field.`type` match {
              case TType.I32 =>
                action = readActionValue(_iprot)
              case TType.ENUM =>
                action = readActionValue(_iprot)
              case _actualType =>
                val _expectedType = TType.ENUM
                throw new TProtocolException(
                  "Received wrong type for field 'action' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case 2 =>
            _field.`type` match {
              case TType.I32 =>
                waitInMilliseconds = readWaitInMillisecondsValue(_iprot)
              case _actualType =>
                val _expectedType = TType.I32
                throw new TProtocolException(
                  "Received wrong type for field 'waitInMilliseconds' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case 3 =>
            _field.`type` match {
              case TType.STRING =>
                value = readValueValue(_iprot)
              case _actualType =>
                val _expectedType = TType.STRING
                throw new TProtocolException(
                  "Received wrong type for field 'value' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case 4 =>
            _field.`type` match {
              case TType.STRING =>
                // The optional field is wrapped in Some only when it is present on the wire.
                // Otherwise it stays None, so absent and present are told apart.
                exceptionType = Some(readExceptionTypeValue(_iprot))
              case _actualType =>
                val _expectedType = TType.STRING
                throw new TProtocolException(
                  "Received wrong type for field 'exceptionType' (expected=%s, actual=%s).".format(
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

    // The five-argument constructor keeps whatever unknown fields were read, so a later write
    // re-emits them.
    new Immutable(
      action,
      waitInMilliseconds,
      value,
      exceptionType,
      if (_passthroughFields == null)
        NoPassthroughFields
      else
        _passthroughFields.result()
    )
  }

  /**
   * exceptionType defaults to None, and the four-argument Immutable constructor gives an empty
   * passthrough map.
   */
  def apply(
    action: InvokeAction,
    waitInMilliseconds: Int,
    value: String,
    exceptionType: _root_.scala.Option[String] = None
  ): InvokeResult =
    new Immutable(
      action,
      waitInMilliseconds,
      value,
      exceptionType
    )

  /**
   * Always succeeds, returning the four fields in declaration order through toTuple.
   */
  def unapply(_item: InvokeResult): _root_.scala.Option[scala.Tuple4[InvokeAction, Int, String, Option[String]]] = _root_.scala.Some(_item.toTuple)


  /**
   * Shared by both decoders and by setField. The raw i32 is turned into an InvokeAction through
   * getOrUnknown.
   */
  @inline private[mocking] def readActionValue(_iprot: TProtocol): InvokeAction = {
    InvokeAction.getOrUnknown(_iprot.readI32())
  }

  /**
   * Writes the header with type I32 rather than ENUM, which both decoders accept for id 1.
   */
  @inline private def writeActionField(action_item: InvokeAction, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeFieldBegin(ActionFieldI32)
    writeActionValue(action_item, _oprot)
    _oprot.writeFieldEnd()
  }

  /**
   * Encodes only the enum's integer value and no name, so reading depends on the same integer
   * mapping.
   */
  @inline private def writeActionValue(action_item: InvokeAction, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeI32(action_item.value)
  }


  /**
   * Plain i32 read used by both decoders and setField, with no range check on the number of
   * milliseconds.
   */
  @inline private[mocking] def readWaitInMillisecondsValue(_iprot: TProtocol): Int = {
    _iprot.readI32()
  }

  /**
   * waitInMilliseconds has no absent state, so write calls this for every instance, even when the
   * value is 0.
   */
  @inline private def writeWaitInMillisecondsField(waitInMilliseconds_item: Int, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeFieldBegin(WaitInMillisecondsField)
    writeWaitInMillisecondsValue(waitInMilliseconds_item, _oprot)
    _oprot.writeFieldEnd()
  }

  @inline private def writeWaitInMillisecondsValue(waitInMilliseconds_item: Int, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeI32(waitInMilliseconds_item)
  }


  /**
   * Used by the eager decoder and by setField. The lazy decoder instead decodes strings through
   * LazyImmutable.
   */
  @inline private[mocking] def readValueValue(_iprot: TProtocol): String = {
    _iprot.readString()
  }

  /**
   * write calls this only when value is non-null, so a null value is simply omitted from the
   * output.
   */
  @inline private def writeValueField(value_item: String, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeFieldBegin(ValueField)
    writeValueValue(value_item, _oprot)
    _oprot.writeFieldEnd()
  }

  @inline private def writeValueValue(value_item: String, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeString(value_item)
  }


  /**
   * Same string read as value. The caller wraps the result in Some.
   */
  @inline private[mocking] def readExceptionTypeValue(_iprot: TProtocol): String = {
    _iprot.readString()
  }

  /**
   * Called only for a defined exceptionType, so None produces no field header at all.
   */
  @inline private def writeExceptionTypeField(exceptionType_item: String, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeFieldBegin(ExceptionTypeField)
    writeExceptionTypeValue(exceptionType_item, _oprot)
    _oprot.writeFieldEnd()
  }

  @inline private def writeExceptionTypeValue(exceptionType_item: String, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeString(exceptionType_item)
  }



  /**
   * Codec bound to the Immutable name; encode, decode and metaData all forward to the companion's
   * behaviour.
   */
  object Immutable extends ThriftStructCodec3[InvokeResult] {
    override def encode(_item: InvokeResult, _oproto: TProtocol): _root_.scala.Unit = { _item.write(_oproto) }
    override def decode(_iprot: TProtocol): InvokeResult = InvokeResult.decode(_iprot)
    override lazy val metaData: ThriftStructMetaData[InvokeResult] = InvokeResult.metaData
  }

  /**
   * The default read-only implementation of InvokeResult.  You typically should not need to
   * directly reference this class; instead, use the InvokeResult.apply method to construct
   * new instances.
   */
  class Immutable(
      val action: InvokeAction,
      val waitInMilliseconds: Int,
      val value: String,
      val exceptionType: _root_.scala.Option[String],
      override val _passthroughFields: Map[Short, TFieldBlob])
    extends InvokeResult {
    /**
     * Convenience constructor used by apply and unsetField paths that start with no unknown
     * fields; it passes Map.empty as the passthrough map.
     */
    def this(
      action: InvokeAction,
      waitInMilliseconds: Int,
      value: String,
      exceptionType: _root_.scala.Option[String] = None
    ) = this(
      action,
      waitInMilliseconds,
      value,
      exceptionType,
      Map.empty
    )
  }

  /**
   * This is another Immutable, this however keeps strings as lazy values that are lazily decoded from the backing
   * array byte on read.
   */
  private[this] class LazyImmutable(
      _proto: LazyTProtocol,
      _buf: Array[Byte],
      _start_offset: Int,
      _end_offset: Int,
      val action: InvokeAction,
      val waitInMilliseconds: Int,
      valueOffset: Int,
      exceptionTypeOffset: Int,
      override val _passthroughFields: Map[Short, TFieldBlob])
    extends InvokeResult {

    /**
     * Copying the captured bytes is only attempted when the target is also a LazyTProtocol. Any
     * other protocol goes through the field-by-field write, which forces the lazy strings to
     * decode.
     */
    override def write(_oprot: TProtocol): _root_.scala.Unit = {
      _oprot match {
        // Writes the exact byte range seen at decode time, from start offset for end minus start
        // bytes, without re-encoding any field.
        case i: LazyTProtocol => i.writeRaw(_buf, _start_offset, _end_offset - _start_offset)
        case _ => super.write(_oprot)
      }
    }

    /**
     * Decoded from the buffer on first access and cached afterwards. An offset of -1 means the
     * field was absent, giving null as in eager decoding.
     */
    lazy val value: String =
      if (valueOffset == -1)
        null
      else {
        _proto.decodeString(_buf, valueOffset)
      }
    /**
     * An offset of -1 gives None. Any other offset yields Some of the decoded string, cached after
     * the first access.
     */
    lazy val exceptionType: _root_.scala.Option[String] =
      if (exceptionTypeOffset == -1)
        None
      else {
        Some(_proto.decodeString(_buf, exceptionTypeOffset))
      }

    /**
     * Override the super hash code to make it a lazy val rather than def.
     *
     * Calculating the hash code can be expensive, caching it where possible
     * can provide significant performance wins. (Key in a hash map for instance)
     * Usually not safe since the normal constructor can take a mutable map or
     * set as a parameter.
     */
    override lazy val hashCode: Int = super.hashCode
  }

  /**
   * This Proxy trait allows you to extend the InvokeResult trait with additional state or
   * behavior and implement the read-only methods from InvokeResult using an underlying
   * instance.
   */
  trait Proxy extends InvokeResult {
    /**
     * Implementers supply the wrapped instance, and every field accessor below reads from it on
     * each call.
     */
    protected def _underlying_InvokeResult: InvokeResult
    override def action: InvokeAction = _underlying_InvokeResult.action
    override def waitInMilliseconds: Int = _underlying_InvokeResult.waitInMilliseconds
    override def value: String = _underlying_InvokeResult.value
    override def exceptionType: _root_.scala.Option[String] = _underlying_InvokeResult.exceptionType
    override def _passthroughFields: Map[Short, TFieldBlob] = _underlying_InvokeResult._passthroughFields
  }
}

/**
 * Read-only view of the struct shared by Immutable, LazyImmutable and Proxy. Its Product4 members
 * give tuple access, equality, hashing and toString.
 */
trait InvokeResult
  extends ThriftStruct
  with _root_.scala.Product4[InvokeAction, Int, String, _root_.scala.Option[String]]
  with ValidatingThriftStruct[InvokeResult]
  with java.io.Serializable
{
  import InvokeResult._

  def action: InvokeAction
  def waitInMilliseconds: Int
  def value: String
  def exceptionType: _root_.scala.Option[String]

  /**
   * Fields with ids this struct does not know, kept so they survive a decode and re-encode round
   * trip.
   */
  def _passthroughFields: Map[Short, TFieldBlob]

  /**
   * _1 to _4 map the Product4 positions onto the fields in declaration order: action,
   * waitInMilliseconds, value, exceptionType.
   */
  def _1: InvokeAction = action
  def _2: Int = waitInMilliseconds
  def _3: String = value
  def _4: _root_.scala.Option[String] = exceptionType

  /**
   * Used by unapply; a lazy instance decodes its strings when this is called.
   */
  def toTuple: _root_.scala.Tuple4[InvokeAction, Int, String, _root_.scala.Option[String]] = {
    (
      action,
      waitInMilliseconds,
      value,
      exceptionType
    )
  }

  /**
   * Gets a field value encoded as a binary blob using TCompactProtocol.  If the specified field
   * is present in the passthrough map, that value is returned. Otherwise, if the specified field
   * is known and not optional and set to None, then the field is serialized and returned.
   */
  def getFieldBlob(_fieldId: Short): _root_.scala.Option[TFieldBlob] = {
    // Lazy so no buffer or protocol is allocated when the blob comes from the passthrough map or
    // the id is unknown. The initial 32 bytes grow as needed.
    lazy val _buff = new TMemoryBuffer(32)
    lazy val _oprot = new TCompactProtocol(_buff)
    // A passthrough entry wins even for a known id, so a blob stored there shadows the typed
    // field.
    _passthroughFields.get(_fieldId) match {
      case blob: Some[TFieldBlob] => blob
      case _ => {
        val _fieldOpt: _root_.scala.Option[TField] =
          _fieldId match {
            case 1 =>
              // Known fields with no value give None instead of an empty blob; here a null action
              // yields no blob.
              if (action ne null) {
                writeActionValue(action, _oprot)
                Some(ActionField)
              } else {
                None
              }
            case 2 =>
              // Id 2 always produces a blob because an Int cannot be absent. For example, a value
              // of 0 still encodes one compact i32.
              writeWaitInMillisecondsValue(waitInMilliseconds, _oprot)
              Some(WaitInMillisecondsField)
            case 3 =>
              if (value ne null) {
                writeValueValue(value, _oprot)
                Some(ValueField)
              } else {
                None
              }
            case 4 =>
              if (exceptionType.isDefined) {
                writeExceptionTypeValue(exceptionType.get, _oprot)
                Some(ExceptionTypeField)
              } else {
                None
              }
            // Ids outside 1 to 4 that are not in the passthrough map give None and never touch the
            // buffer.
            case _ => None
          }
        _fieldOpt match {
          case Some(_field) =>
            // Wraps the buffer's backing array without copying, bounded by the bytes written so
            // far, because the array can be larger than the data.
            val _data = Buf.ByteArray.Owned(_buff.getArray, 0, _buff.length)
            Some(TFieldBlob(_field, _data))
          case None =>
            None
        }
      }
    }
  }

  /**
   * Collects TCompactProtocol-encoded field values according to `getFieldBlob` into a map.
   */
  def getFieldBlobs(ids: TraversableOnce[Short]): Map[Short, TFieldBlob] =
    (ids flatMap { id => getFieldBlob(id) map { id -> _ } }).toMap

  /**
   * Sets a field using a TCompactProtocol-encoded binary blob. If the field
   * is a known field, the blob is decoded and the resulting typed value is set.
   * Known fields are de-registered from _passthroughFields.
   */
  def setField(_blob: TFieldBlob): InvokeResult = {
    // Starts from the current values so that only the one field named by the blob's id changes in
    // the returned Immutable.
    var action: InvokeAction = this.action
    var waitInMilliseconds: Int = this.waitInMilliseconds
    var value: String = this.value
    var exceptionType: _root_.scala.Option[String] = this.exceptionType
    var _passthroughFields = this._passthroughFields
    _blob.id match {
      case 1 =>
        action = readActionValue(_blob.read)
      case 2 =>
        waitInMilliseconds = readWaitInMillisecondsValue(_blob.read)
      case 3 =>
        value = readValueValue(_blob.read)
      case 4 =>
        exceptionType = Some(readExceptionTypeValue(_blob.read))
      // Unknown ids are added to the passthrough map, replacing any earlier blob with the same id.
      // Known ids never reach this branch.
      case _ => _passthroughFields += (_blob.id -> _blob)
    }
    new Immutable(
      action,
      waitInMilliseconds,
      value,
      exceptionType,
      _passthroughFields
    )
  }

  /**
   * If the specified field is optional, it is set to None.
   * Otherwise, if the field is known, it is reverted to its default value;
   * if the field is unknown, it is removed from the `passthroughFields` map.
   */
  def unsetField(_fieldId: Short): InvokeResult = {
    // Known ids revert to the decoder defaults (null, 0, null, None). Every id, known or not, is
    // also removed from the passthrough map below.
    var action: InvokeAction = this.action
    var waitInMilliseconds: Int = this.waitInMilliseconds
    var value: String = this.value
    var exceptionType: _root_.scala.Option[String] = this.exceptionType

    _fieldId match {
      case 1 =>
        action = null
      case 2 =>
        waitInMilliseconds = 0
      case 3 =>
        value = null
      case 4 =>
        exceptionType = None
      // An unknown id changes no typed field, so only the passthrough removal has any effect.
      case _ =>
    }
    new Immutable(
      action,
      waitInMilliseconds,
      value,
      exceptionType,
      _passthroughFields - _fieldId
    )
  }

  /**
   * Shorthands for unsetField with ids 1 to 4, matching the field ids in the descriptors.
   */
  def unsetAction: InvokeResult = unsetField(1)

  def unsetWaitInMilliseconds: InvokeResult = unsetField(2)

  def unsetValue: InvokeResult = unsetField(3)

  def unsetExceptionType: InvokeResult = unsetField(4)


  /**
   * Emits the known fields in id order, skipping null action, null value and None exceptionType.
   * Unknown blobs follow, then the stop marker. waitInMilliseconds is written in every case.
   */
  override def write(_oprot: TProtocol): _root_.scala.Unit = {
    InvokeResult.validate(this)
    _oprot.writeStructBegin(Struct)
    if (action ne null) writeActionField(action, _oprot)
    writeWaitInMillisecondsField(waitInMilliseconds, _oprot)
    if (value ne null) writeValueField(value, _oprot)
    if (exceptionType.isDefined) writeExceptionTypeField(exceptionType.get, _oprot)
    if (_passthroughFields.nonEmpty) {
      // Each passthrough blob writes its own header and value, in the map's iteration order.
      _passthroughFields.values.foreach(_.write(_oprot))
    }
    _oprot.writeFieldStop()
    _oprot.writeStructEnd()
  }

  /**
   * Every argument defaults to the current value, so copy(value = "x") changes only value and
   * keeps the passthrough map.
   */
  def copy(
    action: InvokeAction = this.action,
    waitInMilliseconds: Int = this.waitInMilliseconds,
    value: String = this.value,
    exceptionType: _root_.scala.Option[String] = this.exceptionType,
    _passthroughFields: Map[Short, TFieldBlob] = this._passthroughFields
  ): InvokeResult =
    new Immutable(
      action,
      waitInMilliseconds,
      value,
      exceptionType,
      _passthroughFields
    )

  /**
   * Any InvokeResult implementation can be compared with any other, so an Immutable and a
   * LazyImmutable holding the same data are equal.
   */
  override def canEqual(other: Any): Boolean = other.isInstanceOf[InvokeResult]

  /**
   * Compares the four product elements in order, and then the passthrough maps, which the product
   * view leaves out.
   */
  private def _equals(x: InvokeResult, y: InvokeResult): Boolean =
      x.productArity == y.productArity &&
      x.productIterator.sameElements(y.productIterator) &&
      x._passthroughFields == y._passthroughFields

  /**
   * The cast is only reached after canEqual has confirmed that other is an InvokeResult.
   */
  override def equals(other: Any): Boolean =
    canEqual(other) &&
      _equals(this, other.asInstanceOf[InvokeResult])

  /**
   * Hashes only the product elements and productPrefix, not the passthrough map. Instances that
   * are equal therefore still share a hash.
   */
  override def hashCode(): Int = _root_.scala.runtime.ScalaRunTime._hashCode(this)

  override def toString(): String = _root_.scala.runtime.ScalaRunTime._toString(this)

  override def productArity: Int = 4

  /**
   * Uses zero-based positions, so 0 is action and 3 is exceptionType. Any other index throws
   * IndexOutOfBoundsException carrying the index.
   */
  override def productElement(n: Int): Any = n match {
    case 0 => this.action
    case 1 => this.waitInMilliseconds
    case 2 => this.value
    case 3 => this.exceptionType
    case _ => throw new _root_.scala.IndexOutOfBoundsException(n.toString())
  }

  override def productPrefix: String = "InvokeResult"

  /**
   * Gives callers holding only the trait a route back to the companion codec for encoding,
   * decoding and validation.
   */
  def _codec: ValidatingThriftStructCodec3[InvokeResult] = InvokeResult
}
