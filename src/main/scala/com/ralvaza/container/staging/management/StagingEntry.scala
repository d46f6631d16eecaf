/*
 * Defines a Thrift struct for one staging record, made of an id, a table name, a status and four
 * optional values, together with its codec built on the Scrooge runtime and Apache Thrift
 * protocols. Reading enters through decode. When the input is a LazyTProtocol, lazyDecode keeps
 * strings and optional longs as byte offsets inside a LazyImmutable. Any other protocol goes to
 * eagerDecode, which builds an Immutable. Writing goes through the trait's write, which calls the
 * per-field write helpers in field-id order and then re-emits any unknown fields kept as
 * passthrough blobs. copy, setField and unsetField each return a new Immutable rather than
 * changing the receiver.
 */
package com.ralvaza.container.staging.management

import com.twitter.io.Buf
import com.twitter.scrooge.{
  LazyTProtocol,
  TFieldBlob, ThriftStruct, ThriftStructCodec3, ThriftStructFieldInfo, ThriftStructMetaData,
  ValidatingThriftStruct, ValidatingThriftStructCodec3}
import org.apache.thrift.protocol._
import org.apache.thrift.transport.TMemoryBuffer
import scala.collection.immutable.{Map => ImmutableMap}
import scala.collection.mutable.{Builder, ListBuffer}
import scala.collection.Map

object StagingEntry extends ValidatingThriftStructCodec3[StagingEntry] with Serializable {
  /**
   * Shared empty map that both decoders return when the input held no unknown field ids, so an
   * entry with only known fields does not allocate its own passthrough map.
   */
  val NoPassthroughFields: ImmutableMap[Short, TFieldBlob] = ImmutableMap.empty[Short, TFieldBlob]
  /**
   * Struct descriptor handed to writeStructBegin in write.
   */
  val Struct: TStruct = new TStruct("StagingEntry")
  /**
   * Each descriptor pairs a name with its wire type and id. Ids 1 to 7 are the keys that both
   * decoders, getFieldBlob, setField, unsetField and productElement order match on, so renumbering
   * a field means changing all of those matches. The Manifest beside each descriptor records the
   * Scala type used in fieldInfos.
   */
  val IdField: TField = new TField("id", TType.I64, 1)
  val IdFieldManifest: Manifest[Long] = implicitly[Manifest[Long]]
  val TableNameField: TField = new TField("tableName", TType.STRING, 2)
  val TableNameFieldManifest: Manifest[String] = implicitly[Manifest[String]]
  /**
   * status has two descriptors with the same id 3. This ENUM one tags the blob returned by
   * getFieldBlob, while write emits the field header under StatusFieldI32. Both decoders accept
   * I32 or ENUM for id 3, so either header reads back.
   */
  val StatusField: TField = new TField("status", TType.ENUM, 3)
  val StatusFieldI32: TField = new TField("status", TType.I32, 3)
  val StatusFieldManifest: Manifest[StagingStatus] = implicitly[Manifest[StagingStatus]]
  val CreatedAtField: TField = new TField("createdAt", TType.I64, 4)
  val CreatedAtFieldManifest: Manifest[Long] = implicitly[Manifest[Long]]
  val StartedAtField: TField = new TField("startedAt", TType.I64, 5)
  val StartedAtFieldManifest: Manifest[Long] = implicitly[Manifest[Long]]
  val FinishedAtField: TField = new TField("finishedAt", TType.I64, 6)
  val FinishedAtFieldManifest: Manifest[Long] = implicitly[Manifest[Long]]
  val ErrorMessageField: TField = new TField("errorMessage", TType.STRING, 7)
  val ErrorMessageFieldManifest: Manifest[String] = implicitly[Manifest[String]]

  /**
   * Field information in declaration order.
   */
  lazy val fieldInfos: scala.List[ThriftStructFieldInfo] = scala.List[ThriftStructFieldInfo](
    new ThriftStructFieldInfo(
      IdField,
      false,
      false,
      IdFieldManifest,
      _root_.scala.None,
      _root_.scala.None,
      ImmutableMap.empty[String, String],
      ImmutableMap.empty[String, String],
      _root_.scala.None
    ),
    new ThriftStructFieldInfo(
      TableNameField,
      false,
      false,
      TableNameFieldManifest,
      _root_.scala.None,
      _root_.scala.None,
      ImmutableMap.empty[String, String],
      ImmutableMap.empty[String, String],
      _root_.scala.None
    ),
    new ThriftStructFieldInfo(
      StatusField,
      false,
      false,
      StatusFieldManifest,
      _root_.scala.None,
      _root_.scala.None,
      ImmutableMap.empty[String, String],
      ImmutableMap.empty[String, String],
      _root_.scala.None
    ),
    new ThriftStructFieldInfo(
      CreatedAtField,
      true,
      false,
      CreatedAtFieldManifest,
      _root_.scala.None,
      _root_.scala.None,
      ImmutableMap.empty[String, String],
      ImmutableMap.empty[String, String],
      _root_.scala.None
    ),
    new ThriftStructFieldInfo(
      StartedAtField,
      true,
      false,
      StartedAtFieldManifest,
      _root_.scala.None,
      _root_.scala.None,
      ImmutableMap.empty[String, String],
      ImmutableMap.empty[String, String],
      _root_.scala.None
    ),
    new ThriftStructFieldInfo(
      FinishedAtField,
      true,
      false,
      FinishedAtFieldManifest,
      _root_.scala.None,
      _root_.scala.None,
      ImmutableMap.empty[String, String],
      ImmutableMap.empty[String, String],
      _root_.scala.None
    ),
    new ThriftStructFieldInfo(
      ErrorMessageField,
      true,
      false,
      ErrorMessageFieldManifest,
      _root_.scala.None,
      _root_.scala.None,
      ImmutableMap.empty[String, String],
      ImmutableMap.empty[String, String],
      _root_.scala.None
    )
  )

  /**
   * The struct carries no annotations, so this is a fixed empty map.
   */
  lazy val structAnnotations: ImmutableMap[String, String] =
    ImmutableMap.empty[String, String]

  /**
   * Checks that the struct is valid as a new instance. This struct has
   * no required fields, so there is nothing to check.
   */
  def validate(_item: StagingEntry): _root_.scala.Unit = {
  }

  /**
   * Checks that the given struct is a valid as a new instance. If
   * there are any missing or invalid fields, a list of [[Issue]]s is
   * returned, indicating the negative aspects-of-interest found.
   */
  override def validateNewInstance(item: StagingEntry): scala.Seq[com.twitter.scrooge.validation.Issue] = {
    // Collects whatever validateField reports for each of the seven fields, in declaration order,
    // and returns the concatenation, so an empty list means no field reported an issue.
    val buf = ListBuffer.empty[com.twitter.scrooge.validation.Issue]
    buf ++= validateField(item.id)
    buf ++= validateField(item.tableName)
    buf ++= validateField(item.status)
    buf ++= validateField(item.createdAt)
    buf ++= validateField(item.startedAt)
    buf ++= validateField(item.finishedAt)
    buf ++= validateField(item.errorMessage)
    buf.toList
  }

  def withoutPassthroughFields(original: StagingEntry): StagingEntry =
    // Rebuilds the entry through the Immutable auxiliary constructor, which supplies an empty
    // passthrough map. All seven known values carry over, and each map over an Option returns the
    // same value. Unknown fields kept from decoding are dropped, so an entry read with an unknown
    // field 9 no longer writes field 9 afterwards.
    new Immutable(
      id =
        {
          val field = original.id
          field
        },
      tableName =
        {
          val field = original.tableName
          field
        },
      status =
        {
          val field = original.status
          field
        },
      createdAt =
        {
          val field = original.createdAt
          field.map { field =>
            field
          }
        },
      startedAt =
        {
          val field = original.startedAt
          field.map { field =>
            field
          }
        },
      finishedAt =
        {
          val field = original.finishedAt
          field.map { field =>
            field
          }
        },
      errorMessage =
        {
          val field = original.errorMessage
          field.map { field =>
            field
          }
        }
    )

  override def encode(_item: StagingEntry, _oproto: TProtocol): _root_.scala.Unit = {
    // Delegates to the instance's own write, so a LazyImmutable read from a LazyTProtocol can copy
    // its captured bytes instead of encoding each field again.
    _item.write(_oproto)
  }

  /**
   * Walks the struct once, decoding only id and status into values. tableName, createdAt,
   * startedAt, finishedAt and errorMessage are each recorded as the offset where their value
   * starts, then skipped, and LazyImmutable decodes them on first access. An offset of -1 means
   * the field never appeared, which LazyImmutable turns into null for tableName and None for the
   * optional fields.
   */
  private[this] def lazyDecode(_iprot: LazyTProtocol): StagingEntry = {

    // Defaults for fields the input may omit: id stays 0L and status stays null if ids 1 and 3
    // never appear.
    var id: Long = 0L
    var tableNameOffset: Int = -1
    var status: StagingStatus = null
    var createdAtOffset: Int = -1
    var startedAtOffset: Int = -1
    var finishedAtOffset: Int = -1
    var errorMessageOffset: Int = -1
    // The builder is created only on the first unknown field id, so input with no unknown fields
    // allocates nothing for it.
    var _passthroughFields: Builder[(Short, TFieldBlob), ImmutableMap[Short, TFieldBlob]] = null
    var _done = false
    // Offset taken before readStructBegin; together with the offset after readStructEnd, it bounds
    // the exact bytes of this struct so LazyImmutable.write can copy them out verbatim.
    val _start_offset = _iprot.offset

    _iprot.readStructBegin()
    while (!_done) {
      val _field = _iprot.readFieldBegin()
      // A STOP header ends the loop, and every other header is dispatched on its id. If a known id
      // repeats, the later occurrence overwrites the earlier value or offset.
      if (_field.`type` == TType.STOP) {
        _done = true
      } else {
        _field.id match {
          case 1 =>
            _field.`type` match {
              case TType.I64 =>
                id = readIdValue(_iprot)
              case _actualType =>
                val _expectedType = TType.I64
                throw new TProtocolException(
                  "Received wrong type for field 'id' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case 2 =>
            _field.`type` match {
              case TType.STRING =>
                // Records where the string starts and advances past it without building a String.
                // decodeString later reads the value from this offset.
                tableNameOffset = _iprot.offsetSkipString
              case _actualType =>
                val _expectedType = TType.STRING
                throw new TProtocolException(
                  "Received wrong type for field 'tableName' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case 3 =>
            _field.`type` match {
              // Status is accepted under either I32 or ENUM wire type, matching the two
              // descriptors for id 3; any other type throws TProtocolException.
              case TType.I32 | TType.ENUM =>
                status = readStatusValue(_iprot)
              case _actualType =>
                val _expectedType = TType.ENUM
                throw new TProtocolException(
                  "Received wrong type for field 'status' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case 4 =>
            _field.`type` match {
              case TType.I64 =>
                // Same offset-and-skip pattern as tableName, applied to an I64 value; startedAt
                // and finishedAt below work the same way.
                createdAtOffset = _iprot.offsetSkipI64
              case _actualType =>
                val _expectedType = TType.I64
                throw new TProtocolException(
                  "Received wrong type for field 'createdAt' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case 5 =>
            _field.`type` match {
              case TType.I64 =>
                startedAtOffset = _iprot.offsetSkipI64
              case _actualType =>
                val _expectedType = TType.I64
                throw new TProtocolException(
                  "Received wrong type for field 'startedAt' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case 6 =>
            _field.`type` match {
              case TType.I64 =>
                finishedAtOffset = _iprot.offsetSkipI64
              case _actualType =>
                val _expectedType = TType.I64
                throw new TProtocolException(
                  "Received wrong type for field 'finishedAt' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case 7 =>
            _field.`type` match {
              case TType.STRING =>
                errorMessageOffset = _iprot.offsetSkipString
              case _actualType =>
                val _expectedType = TType.STRING
                throw new TProtocolException(
                  "Received wrong type for field 'errorMessage' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case _ =>
            // An unknown id is not an error. The whole field, header and value, is read into a
            // TFieldBlob keyed by its id so write can emit it again later. If an unknown id
            // repeats, the map keeps the last blob.
            if (_passthroughFields == null)
              _passthroughFields = ImmutableMap.newBuilder[Short, TFieldBlob]
            _passthroughFields += (_field.id -> TFieldBlob.read(_field, _iprot))
        }
        _iprot.readFieldEnd()
      }
    }
    _iprot.readStructEnd()

    // The protocol, its buffer and both struct offsets go into the LazyImmutable. Lazy fields
    // later decode from this buffer at the recorded offsets, so their values come from whatever
    // those bytes hold at first access.
    new LazyImmutable(
      _iprot,
      _iprot.buffer,
      _start_offset,
      _iprot.offset,
      id,
      tableNameOffset,
      status,
      createdAtOffset,
      startedAtOffset,
      finishedAtOffset,
      errorMessageOffset,
      if (_passthroughFields == null)
        NoPassthroughFields
      else
        _passthroughFields.result()
    )
  }

  override def decode(_iprot: TProtocol): StagingEntry =
    // Picks the strategy by the runtime type of the protocol: a LazyTProtocol gets offset-based
    // lazy decoding, and anything else is read eagerly.
    _iprot match {
      case i: LazyTProtocol => lazyDecode(i)
      case _ => eagerDecode(_iprot)
    }

  /**
   * Reads every known field into a value immediately, wrapping the optional ones in Some when
   * present. Absent fields keep the defaults set here: 0L for id, null for tableName and status,
   * and None for the rest. Wrong wire types and unknown ids are handled exactly as in lazyDecode.
   */
  private[management] def eagerDecode(_iprot: TProtocol): StagingEntry = {
    var id: Long = 0L
    var tableName: String = null
    var status: StagingStatus = null
    var createdAt: Option[Long] = None
    var startedAt: Option[Long] = None
    var finishedAt: Option[Long] = None
    var errorMessage: Option[String] = None
    var _passthroughFields: Builder[(Short, TFieldBlob), ImmutableMap[Short, TFieldBlob]] = null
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
              case TType.I64 =>
                id = readIdValue(_iprot)
              case _actualType =>
                val _expectedType = TType.I64
                throw new TProtocolException(
                  "Received wrong type for field 'id' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case 2 =>
            _field.`type` match {
              case TType.STRING =>
                tableName = readTableNameValue(_iprot)
              case _actualType =>
                val _expectedType = TType.STRING
                throw new TProtocolException(
                  "Received wrong type for field 'tableName' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case 3 =>
            _field.`type` match {
              case TType.I32 | TType.ENUM =>
                status = readStatusValue(_iprot)
              case _actualType =>
                val _expectedType = TType.ENUM
                throw new TProtocolException(
                  "Received wrong type for field 'status' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case 4 =>
            _field.`type` match {
              case TType.I64 =>
                createdAt = Some(readCreatedAtValue(_iprot))
              case _actualType =>
                val _expectedType = TType.I64
                throw new TProtocolException(
                  "Received wrong type for field 'createdAt' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case 5 =>
            _field.`type` match {
              case TType.I64 =>
                startedAt = Some(readStartedAtValue(_iprot))
              case _actualType =>
                val _expectedType = TType.I64
                throw new TProtocolException(
                  "Received wrong type for field 'startedAt' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case 6 =>
            _field.`type` match {
              case TType.I64 =>
                finishedAt = Some(readFinishedAtValue(_iprot))
              case _actualType =>
                val _expectedType = TType.I64
                throw new TProtocolException(
                  "Received wrong type for field 'finishedAt' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case 7 =>
            _field.`type` match {
              case TType.STRING =>
                errorMessage = Some(readErrorMessageValue(_iprot))
              case _actualType =>
                val _expectedType = TType.STRING
                throw new TProtocolException(
                  "Received wrong type for field 'errorMessage' (expected=%s, actual=%s).".format(
                    ttypeToString(_expectedType),
                    ttypeToString(_actualType)
                  )
                )
            }
          case _ =>
            if (_passthroughFields == null)
              _passthroughFields = ImmutableMap.newBuilder[Short, TFieldBlob]
            _passthroughFields += (_field.id -> TFieldBlob.read(_field, _iprot))
        }
        _iprot.readFieldEnd()
      }
    }
    _iprot.readStructEnd()

    new Immutable(
      id,
      tableName,
      status,
      createdAt,
      startedAt,
      finishedAt,
      errorMessage,
      if (_passthroughFields == null)
        NoPassthroughFields
      else
        _passthroughFields.result()
    )
  }

  /**
   * Create a new StagingEntry instance.
   *
   * @note This is a builder method.
   *       If you want to construct a new instance,
   *       without delegating to some existing instance,
   *       then this is the method that you want to be using.
   */
  def apply(
    id: Long,
    tableName: String,
    status: StagingStatus,
    createdAt: Option[Long] = None,
    startedAt: Option[Long] = None,
    finishedAt: Option[Long] = None,
    errorMessage: Option[String] = None
  ): StagingEntry =
    // Goes through the auxiliary constructor, so the new entry has no passthrough fields; copy or
    // setField can add them afterwards.
    new Immutable(
      id,
      tableName,
      status,
      createdAt,
      startedAt,
      finishedAt,
      errorMessage
    )

  /**
   * Extractor returning the seven fields as a tuple, so pattern matching works on any StagingEntry
   * implementation, including Proxy and the lazy form. Passthrough fields play no part in the
   * match.
   */
  def unapply(_item: StagingEntry): _root_.scala.Option[_root_.scala.Tuple7[Long, String, StagingStatus, Option[Long], Option[Long], Option[Long], Option[String]]] = _root_.scala.Some(_item.toTuple)

  /**
   * Per-field helpers follow a fixed pattern. A read helper consumes one raw value. A write*Field
   * helper wraps its value in the field header and writeFieldEnd, while a write*Value helper emits
   * only the value, which is what getFieldBlob needs for a bare value blob.
   */
  @inline private[management] def readIdValue(_iprot: TProtocol): Long = {
    _iprot.readI64()
  }

  @inline private def writeIdField(id_item: Long, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeFieldBegin(IdField)
    writeIdValue(id_item, _oprot)
    _oprot.writeFieldEnd()
  }

  @inline private def writeIdValue(id_item: Long, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeI64(id_item)
  }

  @inline private[management] def readTableNameValue(_iprot: TProtocol): String = {
    _iprot.readString()
  }

  @inline private def writeTableNameField(tableName_item: String, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeFieldBegin(TableNameField)
    writeTableNameValue(tableName_item, _oprot)
    _oprot.writeFieldEnd()
  }

  @inline private def writeTableNameValue(tableName_item: String, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeString(tableName_item)
  }

  /**
   * Reads the status as an I32 and maps it through StagingStatus.getOrUnknown; both decoders and
   * setField go through here.
   */
  @inline private[management] def readStatusValue(_iprot: TProtocol): StagingStatus = {
    StagingStatus.getOrUnknown(_iprot.readI32())
  }

  /**
   * Writes the header with type I32 rather than ENUM, followed by the status's numeric value.
   */
  @inline private def writeStatusField(status_item: StagingStatus, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeFieldBegin(StatusFieldI32)
    writeStatusValue(status_item, _oprot)
    _oprot.writeFieldEnd()
  }

  @inline private def writeStatusValue(status_item: StagingStatus, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeI32(status_item.value)
  }

  @inline private[management] def readCreatedAtValue(_iprot: TProtocol): Long = {
    _iprot.readI64()
  }

  @inline private def writeCreatedAtField(createdAt_item: Long, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeFieldBegin(CreatedAtField)
    writeCreatedAtValue(createdAt_item, _oprot)
    _oprot.writeFieldEnd()
  }

  @inline private def writeCreatedAtValue(createdAt_item: Long, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeI64(createdAt_item)
  }

  @inline private[management] def readStartedAtValue(_iprot: TProtocol): Long = {
    _iprot.readI64()
  }

  @inline private def writeStartedAtField(startedAt_item: Long, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeFieldBegin(StartedAtField)
    writeStartedAtValue(startedAt_item, _oprot)
    _oprot.writeFieldEnd()
  }

  @inline private def writeStartedAtValue(startedAt_item: Long, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeI64(startedAt_item)
  }

  @inline private[management] def readFinishedAtValue(_iprot: TProtocol): Long = {
    _iprot.readI64()
  }

  @inline private def writeFinishedAtField(finishedAt_item: Long, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeFieldBegin(FinishedAtField)
    writeFinishedAtValue(finishedAt_item, _oprot)
    _oprot.writeFieldEnd()
  }

  @inline private def writeFinishedAtValue(finishedAt_item: Long, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeI64(finishedAt_item)
  }

  @inline private[management] def readErrorMessageValue(_iprot: TProtocol): String = {
    _iprot.readString()
  }

  @inline private def writeErrorMessageField(errorMessage_item: String, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeFieldBegin(ErrorMessageField)
    writeErrorMessageValue(errorMessage_item, _oprot)
    _oprot.writeFieldEnd()
  }

  @inline private def writeErrorMessageValue(errorMessage_item: String, _oprot: TProtocol): _root_.scala.Unit = {
    _oprot.writeString(errorMessage_item)
  }


  /**
   * Codec object sharing the class's name. Encoding calls the instance's write, while decoding and
   * metadata defer to the StagingEntry companion, so both codecs read and write through the same
   * code.
   */
  object Immutable extends ThriftStructCodec3[StagingEntry] with Serializable {
    override def encode(_item: StagingEntry, _oproto: TProtocol): _root_.scala.Unit = { _item.write(_oproto) }
    override def decode(_iprot: TProtocol): StagingEntry = StagingEntry.decode(_iprot)
    override lazy val metaData: ThriftStructMetaData[StagingEntry] = StagingEntry.metaData
  }

  /**
   * The default read-only implementation of StagingEntry.  You typically should not need to
   * directly reference this class; instead, use the StagingEntry.apply method to construct
   * new instances.
   */
  class Immutable(
    val id: Long,
    val tableName: String,
    val status: StagingStatus,
    val createdAt: Option[Long],
    val startedAt: Option[Long],
    val finishedAt: Option[Long],
    val errorMessage: Option[String],
    override val _passthroughFields: ImmutableMap[Short, TFieldBlob])
    extends StagingEntry {
    /**
     * Auxiliary constructor used by apply and withoutPassthroughFields. It supplies an empty
     * passthrough map and lets the four optional fields default to None.
     */
    def this(
      id: Long,
      tableName: String,
      status: StagingStatus,
      createdAt: Option[Long] = None,
      startedAt: Option[Long] = None,
      finishedAt: Option[Long] = None,
      errorMessage: Option[String] = None
    ) = this(
      id,
      tableName,
      status,
      createdAt,
      startedAt,
      finishedAt,
      errorMessage,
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
    val id: Long,
    tableNameOffset: Int,
    val status: StagingStatus,
    createdAtOffset: Int,
    startedAtOffset: Int,
    finishedAtOffset: Int,
    errorMessageOffset: Int,
    override val _passthroughFields: ImmutableMap[Short, TFieldBlob])
    extends StagingEntry {

    /**
     * When the output is also a LazyTProtocol, the bytes captured at decode time are copied out
     * unchanged, with unknown fields and the original field order included. For example, a struct
     * read between offsets 10 and 58 writes 48 raw bytes. Any other protocol falls back to the
     * trait's write, which forces each lazy field and encodes it field by field.
     */
    override def write(_oprot: TProtocol): _root_.scala.Unit = {
      _oprot match {
        case i: LazyTProtocol => i.writeRaw(_buf, _start_offset, _end_offset - _start_offset)
        case _ => super.write(_oprot)
      }
    }

    /**
     * Decoded from the buffer on first access and then cached. An absent field (offset -1) yields
     * null, matching the eager decoder's default for tableName.
     */
    lazy val tableName: String = if (tableNameOffset == -1) null else {
      _proto.decodeString(_buf, tableNameOffset)
    }

    /**
     * Optional longs follow the same rule: -1 gives None; otherwise the I64 at the offset is
     * decoded once and wrapped in Some. errorMessage below does the same for a string.
     */
    lazy val createdAt: Option[Long] = if (createdAtOffset == -1) None else {
            Some(_proto.decodeI64(_buf, createdAtOffset))
          }

    lazy val startedAt: Option[Long] = if (startedAtOffset == -1) None else {
            Some(_proto.decodeI64(_buf, startedAtOffset))
          }

    lazy val finishedAt: Option[Long] = if (finishedAtOffset == -1) None else {
            Some(_proto.decodeI64(_buf, finishedAtOffset))
          }

    lazy val errorMessage: Option[String] = if (errorMessageOffset == -1) None else {
      Some(_proto.decodeString(_buf, errorMessageOffset))
    }

    /**
     * Override the super hash code to make it a lazy val rather than def,
     * so it is computed at most once.
     */
    override lazy val hashCode: Int = super.hashCode
  }

  /**
   * This Proxy trait allows you to extend the StagingEntry trait with additional state or
   * behavior and implement the read-only methods from StagingEntry using an underlying
   * instance.
   */
  trait Proxy extends StagingEntry {
    /**
     * Implementors supply the underlying instance, and every field accessor and the passthrough
     * map read from it on each call. write, equals, hashCode and the other trait methods therefore
     * act on the delegated values.
     */
    protected def _underlying_StagingEntry: StagingEntry
    override def id: Long = _underlying_StagingEntry.id
    override def tableName: String = _underlying_StagingEntry.tableName
    override def status: StagingStatus = _underlying_StagingEntry.status
    override def createdAt: Option[Long] = _underlying_StagingEntry.createdAt
    override def startedAt: Option[Long] = _underlying_StagingEntry.startedAt
    override def finishedAt: Option[Long] = _underlying_StagingEntry.finishedAt
    override def errorMessage: Option[String] = _underlying_StagingEntry.errorMessage
    override def _passthroughFields = _underlying_StagingEntry._passthroughFields
  }
}

/**
 * Prefer the companion object's [[StagingEntry.apply]]
 * for construction if you don't need to specify passthrough fields.
 */
trait StagingEntry
  extends ThriftStruct
  with Product7[Long, String, StagingStatus, Option[Long], Option[Long], Option[Long], Option[String]]
  with ValidatingThriftStruct[StagingEntry]
  with java.io.Serializable
{
  import StagingEntry._

  /**
   * Abstract accessors implemented by Immutable, LazyImmutable and Proxy. tableName and status are
   * plain references that may be null when absent, while the last four use Option.
   */
  def id: Long
  def tableName: String
  def status: StagingStatus
  def createdAt: Option[Long]
  def startedAt: Option[Long]
  def finishedAt: Option[Long]
  def errorMessage: Option[String]

  /**
   * Empty by default; Immutable, LazyImmutable and Proxy override it with the unknown fields kept
   * from decoding or from setField.
   */
  def _passthroughFields: ImmutableMap[Short, TFieldBlob] = ImmutableMap.empty[Short, TFieldBlob]
  /**
   * Product7 projections in field-id order, so _1 is id and _7 is errorMessage. productElement
   * below gives the same order with zero-based indexes.
   */
  def _1: Long = id
  def _2: String = tableName
  def _3: StagingStatus = status
  def _4: Option[Long] = createdAt
  def _5: Option[Long] = startedAt
  def _6: Option[Long] = finishedAt
  def _7: Option[String] = errorMessage

  def toTuple: (Long, String, StagingStatus, Option[Long], Option[Long], Option[Long], Option[String]) =
    (id, tableName, status, createdAt, startedAt, finishedAt, errorMessage)

  /**
   * Gets a field value encoded as a binary blob using TCompactProtocol.  If the specified field
   * is present in the passthrough map, that value is returned.  Otherwise, if the specified field
   * is known and set, then the field is serialized and returned.
   */
  def getFieldBlob(_fieldId: Short): Option[TFieldBlob] = {
    // Buffer and protocol are lazy, so a passthrough hit or an absent field allocates neither;
    // they exist only once a known, present value is written. The compact protocol is fixed here,
    // whichever protocol the entry was read with.
    lazy val _buff = new TMemoryBuffer(32)
    lazy val _oprot = new TCompactProtocol(_buff)
    // A blob kept in the passthrough map takes precedence over a known field with the same id and
    // is returned as stored.
    _passthroughFields.get(_fieldId) match {
      case blob: _root_.scala.Some[TFieldBlob] => blob
      case _root_.scala.None => {
        val _fieldOpt: _root_.scala.Option[TField] =
          _fieldId match {
            case 1 =>
              // id is a primitive long, so it always yields a blob, even when it is 0L after
              // unsetId.
              writeIdValue(id, _oprot)
              _root_.scala.Some(StagingEntry.IdField)
            case 2 =>
              // A null tableName or status, like a None optional field, counts as unset and gives
              // None instead of a blob. Example: getFieldBlob(4) with createdAt None returns None,
              // and getFieldBlob(99) with no passthrough entry for 99 also returns None.
              if (tableName ne null) {
                writeTableNameValue(tableName, _oprot)
                _root_.scala.Some(StagingEntry.TableNameField)
              } else {
                _root_.scala.None
              }
            case 3 =>
              if (status ne null) {
                writeStatusValue(status, _oprot)
                _root_.scala.Some(StagingEntry.StatusField)
              } else {
                _root_.scala.None
              }
            case 4 =>
              if (createdAt.isDefined) {
                writeCreatedAtValue(createdAt.get, _oprot)
                _root_.scala.Some(StagingEntry.CreatedAtField)
              } else {
                _root_.scala.None
              }
            case 5 =>
              if (startedAt.isDefined) {
                writeStartedAtValue(startedAt.get, _oprot)
                _root_.scala.Some(StagingEntry.StartedAtField)
              } else {
                _root_.scala.None
              }
            case 6 =>
              if (finishedAt.isDefined) {
                writeFinishedAtValue(finishedAt.get, _oprot)
                _root_.scala.Some(StagingEntry.FinishedAtField)
              } else {
                _root_.scala.None
              }
            case 7 =>
              if (errorMessage.isDefined) {
                writeErrorMessageValue(errorMessage.get, _oprot)
                _root_.scala.Some(StagingEntry.ErrorMessageField)
              } else {
                _root_.scala.None
              }
            case _ => _root_.scala.None
          }
        _fieldOpt match {
          case _root_.scala.Some(_field) =>
            // Only the first length bytes of the backing array are wrapped, because that array can
            // be larger than what was written. Owned wraps the array rather than copying it.
            _root_.scala.Some(TFieldBlob(_field, Buf.ByteArray.Owned(_buff.getArray, 0, _buff.length)))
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
   * Sets a field using a TFieldBlob.  The blob's contents are read
   * back into the field it represents.
   */
  def setField(_blob: TFieldBlob): StagingEntry = {
    // Starts from the receiver's current values and replaces only the field named by the blob's
    // id, reading the blob's value back through the matching read helper. The result is a new
    // Immutable, and the receiver is left unchanged.
    var id: Long = this.id
    var tableName: String = this.tableName
    var status: StagingStatus = this.status
    var createdAt: Option[Long] = this.createdAt
    var startedAt: Option[Long] = this.startedAt
    var finishedAt: Option[Long] = this.finishedAt
    var errorMessage: Option[String] = this.errorMessage
    var _passthroughFields = this._passthroughFields
    _blob.id match {
      case 1 =>
        id = readIdValue(_blob.read)
      case 2 =>
        tableName = readTableNameValue(_blob.read)
      case 3 =>
        status = readStatusValue(_blob.read)
      case 4 =>
        createdAt = Some(readCreatedAtValue(_blob.read))
      case 5 =>
        startedAt = Some(readStartedAtValue(_blob.read))
      case 6 =>
        finishedAt = Some(readFinishedAtValue(_blob.read))
      case 7 =>
        errorMessage = Some(readErrorMessageValue(_blob.read))
      // Any other id is added to the passthrough map, replacing an existing blob with the same id.
      // Because write emits passthrough blobs after the known fields, such a field is written
      // last.
      case _ => _passthroughFields += (_blob.id -> _blob)
    }
    new Immutable(
      id,
      tableName,
      status,
      createdAt,
      startedAt,
      finishedAt,
      errorMessage,
      _passthroughFields
    )
  }

  /**
   * If the specified field is optional, it is set to None.
   * Otherwise, if the field is known, it is reverted to its default value;
   * if the field is unknown, it is removed from the passthroughFields map, if present.
   */
  def unsetField(_fieldId: Short): StagingEntry = {
    // Copies all current values and resets only the chosen one: id goes back to 0L, tableName and
    // status to null, and the optional fields to None. The id is also removed from the passthrough
    // map in every case, which is the only effect for an unknown id. An id present in neither
    // place gives an entry equal to the receiver.
    var id: Long = this.id
    var tableName: String = this.tableName
    var status: StagingStatus = this.status
    var createdAt: Option[Long] = this.createdAt
    var startedAt: Option[Long] = this.startedAt
    var finishedAt: Option[Long] = this.finishedAt
    var errorMessage: Option[String] = this.errorMessage

    _fieldId match {
      case 1 =>
        id = 0L
      case 2 =>
        tableName = null
      case 3 =>
        status = null
      case 4 =>
        createdAt = None
      case 5 =>
        startedAt = None
      case 6 =>
        finishedAt = None
      case 7 =>
        errorMessage = None
      case _ => // Unknown field
    }
    new Immutable(
      id,
      tableName,
      status,
      createdAt,
      startedAt,
      finishedAt,
      errorMessage,
      _passthroughFields - _fieldId
    )
  }

  /**
   * Unsets the field with the given name, if known.
   * If the specified field is optional, it is set to None.
   * Otherwise, if the field is known, it is reverted to its default value;
   */
  def unsetId: StagingEntry = unsetField(1)

  /**
   * Each convenience method forwards a fixed id to unsetField. After unsetTableName or
   * unsetStatus, write omits that field because it checks for null.
   */
  def unsetTableName: StagingEntry = unsetField(2)

  def unsetStatus: StagingEntry = unsetField(3)

  def unsetCreatedAt: StagingEntry = unsetField(4)

  def unsetStartedAt: StagingEntry = unsetField(5)

  def unsetFinishedAt: StagingEntry = unsetField(6)

  def unsetErrorMessage: StagingEntry = unsetField(7)


  /**
   * Calls validate first, then emits id unconditionally, tableName and status only when non-null,
   * and the optional fields only when defined, in ascending id order. Passthrough blobs follow in
   * the map's iteration order, and writeFieldStop closes the field list before writeStructEnd.
   * Example: an entry with id 5, a table name, a status and only createdAt set writes fields 1, 2,
   * 3 and 4, then STOP.
   */
  override def write(_oprot: TProtocol): _root_.scala.Unit = {
    StagingEntry.validate(this)
    _oprot.writeStructBegin(Struct)
    writeIdField(id, _oprot)
    if (tableName ne null) writeTableNameField(tableName, _oprot)
    if (status ne null) writeStatusField(status, _oprot)
    if (createdAt.isDefined) writeCreatedAtField(createdAt.get, _oprot)
    if (startedAt.isDefined) writeStartedAtField(startedAt.get, _oprot)
    if (finishedAt.isDefined) writeFinishedAtField(finishedAt.get, _oprot)
    if (errorMessage.isDefined) writeErrorMessageField(errorMessage.get, _oprot)
    if (_passthroughFields.nonEmpty) {
      _passthroughFields.values.foreach { _.write(_oprot) }
    }
    _oprot.writeFieldStop()
    _oprot.writeStructEnd()
  }

  /**
   * An argument left out keeps the receiver's value, the passthrough map included. The result is
   * always a new Immutable, even when the receiver is a LazyImmutable or Proxy, and any lazy
   * fields are read at this point to fill the defaults.
   */
  def copy(
    id: Long = this.id,
    tableName: String = this.tableName,
    status: StagingStatus = this.status,
    createdAt: Option[Long] = this.createdAt,
    startedAt: Option[Long] = this.startedAt,
    finishedAt: Option[Long] = this.finishedAt,
    errorMessage: Option[String] = this.errorMessage,
    _passthroughFields: ImmutableMap[Short, TFieldBlob] = this._passthroughFields
  ): StagingEntry =
    new Immutable(
      id,
      tableName,
      status,
      createdAt,
      startedAt,
      finishedAt,
      errorMessage,
      _passthroughFields
    )

  /**
   * Any StagingEntry implementation can equal any other, so an Immutable and a LazyImmutable
   * holding the same values compare equal.
   */
  override def canEqual(other: Any): Boolean = other.isInstanceOf[StagingEntry]

  /**
   * Compares the seven product elements in order, then the passthrough maps. Two entries that
   * differ only in unknown fields are therefore unequal, yet hashCode, which covers only
   * productPrefix and the product elements, gives them the same hash.
   */
  private def _equals(x: StagingEntry, y: StagingEntry): Boolean =
      x.productArity == y.productArity &&
      x.productIterator.sameElements(y.productIterator) &&
      x._passthroughFields == y._passthroughFields

  override def equals(other: Any): Boolean =
    canEqual(other) &&
      _equals(this, other.asInstanceOf[StagingEntry])

  override def hashCode(): Int = _root_.scala.runtime.ScalaRunTime._hashCode(this)

  /**
   * Renders productPrefix followed by the seven elements in parentheses; passthrough fields do not
   * appear.
   */
  override def toString(): String = _root_.scala.runtime.ScalaRunTime._toString(this)


  override def productArity: Int = 7

  /**
   * Zero-based view of the seven fields that equality, hashing and toString iterate over. An index
   * outside 0 to 6 throws IndexOutOfBoundsException with the index as its message.
   */
  override def productElement(n: Int): Any = n match {
    case 0 => this.id
    case 1 => this.tableName
    case 2 => this.status
    case 3 => this.createdAt
    case 4 => this.startedAt
    case 5 => this.finishedAt
    case 6 => this.errorMessage
    case _ => throw new IndexOutOfBoundsException(n.toString())
  }

  override def productPrefix: String = "StagingEntry"

  /**
   * Returns the companion as this struct's codec, so encoding through the codec ends up in this
   * instance's write.
   */
  def _codec: ValidatingThriftStructCodec3[StagingEntry] = StagingEntry
}
