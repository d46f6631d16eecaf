/*
 * Builds string-keyed monitoring payloads that track a connector's metadata or data action through
 * its lifecycle. A context is created by a companion `apply` with zero timings, stamped by
 * `startWith*`, updated through `continueWithContext` or once per read block, and closed by
 * `endWithContext`, which sets the duration. Each step returns a new copy, so callers must carry
 * the latest context into the next call. `toMap` then flattens a context into the map that is
 * reported.
 */
package com.ralvaza.container.monitoring

import java.util.UUID

import com.ralvaza.shared.configuration.ConnectorDescriptor
import com.ralvaza.container.thrift.api.{ColumnSchema, EtlQuery}

object MonitoringContext {

  /**
   * Each call draws a fresh random `actionId`, so every context built from it gets its own id; a
   * missing artifact name is reported as "N/A".
   */
  def header(descriptor: ConnectorDescriptor) = {
    Map(
      "actionId" -> UUID.randomUUID().toString,
      "connectorVersion" -> descriptor.connectorArtifactName.getOrElse("N/A"),
      "provider" -> descriptor.provider,
      "fwApiVersion" -> descriptor.version
    )
  }

  abstract class Context(payload: Map[String, String], startTime: Long)

  case class MetadataContext(payload: Map[String, String], startTime: Long)
    extends Context(payload, startTime)

  /**
   * Counters live outside the payload and are only merged in by `toMap`; `chunkStartTime` of 0
   * marks that no block has been read yet.
   */
  case class DataContext(
                                 payload: Map[String, String],
                                 startTime: Long,
                                 actionDuration: Long,
                                 numChunks: Int,
                                 totalSize: Int,
                                 chunkStartTime: Long)
    extends Context(payload, startTime)

  object MetadataContext {

    def apply(descriptor: ConnectorDescriptor): MetadataContext = {
      MetadataContext(header(descriptor) ++ Map(
        "actionName" -> "GetMetadata"
      ), 0L)
    }
  }

  object DataContext {

    def apply(descriptor: ConnectorDescriptor, query: EtlQuery): DataContext = {
      DataContext(
        header(descriptor) ++ Map(
          "queryType" -> "sql",
          "query" -> query.sqlExpression,
          "tableName" -> query.table,
          "numProvidedColumns" -> query.columns.length.toString,
          "providedColumns" -> renderColumnsInfo(query.columns),
          "actionName" -> "GetData"
        ),
        0L,
        0L,
        0,
        0,
        0L)
    }
  }

  def startWithMetadataContext(context: MetadataContext): MetadataContext = context.copy(
    payload = context.payload + ("actionStatus" -> "Started"),
    startTime = System.currentTimeMillis())

  /**
   * This also renames `actionName` from "GetData" to "openData".
   */
  def startWithDataContext(context: DataContext): DataContext = {
   context.copy(
    payload = context.payload + ("actionStatus" -> "Started")
      + ("actionName" -> "openData"),
    startTime = System.currentTimeMillis())
  }

  def continueWithContext(context: MetadataContext, additionalInfo: Map[String, String] = Map.empty): MetadataContext =
    // `+` and `++` apply left to right, so keys in `additionalInfo`, even `actionStatus`, override
    // the ones set here.
    context.copy(payload = context.payload + ("actionStatus" -> "InProgress") ++ additionalInfo)

  /**
   * Example: `totalSize` 1048576 plus a 524288-byte block reports 1.5 MB accumulated, then stores
   * `totalSize` 1572864.
   */
  def updateDataContextOnReadBlock(context: DataContext, numBytes: Int):DataContext = context.copy(
    payload = context.payload + ("actionStatus" -> "InProgress")
      + ("chunkSizeInBytes" -> numBytes.toString)
      + ("accumulatedChunksSizeInMB" -> ((context.totalSize + numBytes).toFloat/1048576).toString)
      ++ (if(context.chunkStartTime != 0L) Map("timeForChunkInMillis" -> (System.currentTimeMillis()-context.chunkStartTime).toString) else Map.empty) //not output on first read block
      - "providedColumns" - "numProvidedColumns",
    numChunks = context.numChunks + 1,
    totalSize = context.totalSize + numBytes,
    chunkStartTime = System.currentTimeMillis()
  )

  def endWithContext(context: Context): Context = context match {
    case metadataContext: MetadataContext =>
      metadataContext.copy(payload = (metadataContext.payload + ("actionStatus" -> "Succeeded")
        + ("actionDuration" -> (System.currentTimeMillis() - metadataContext.startTime).toString)
        + ("actionName" -> "closeMetadata")))
    case dataContext: DataContext =>
      // Per-chunk keys are removed so the closing event carries only totals; unlike the metadata
      // case, the duration goes into the field, not the payload.
      dataContext.copy(payload = (dataContext.payload + ("actionStatus" -> "Succeeded")
        - "timeForChunkInMillis" - "chunkSizeInBytes" - "accumulatedChunksSizeInMB")
        + ("actionName" -> "closeData"), actionDuration = System.currentTimeMillis() - dataContext.startTime)
  }

  def toMap(context: MetadataContext): Map[String, String] = context.payload

  /**
   * Returns the payload without the duration and counter fields, for reports made while a read is
   * still in progress.
   */
  def toMapPartial(context: DataContext): Map[String, String] = context.payload

  /**
   * `totalSize` is converted from bytes to MB here, as in the per-block figure.
   */
  def toMap(context: DataContext): Map[String, String] = context.payload ++ Map(
      "actionDuration" -> context.actionDuration.toString,
      "numChunks" -> context.numChunks.toString,
      "totalSize" -> ((context.totalSize.toFloat/ 1048576).toString)
  )

  def toMap(context: Context): Map[String, String] = context match {
    case metadataContext: MetadataContext => toMap(metadataContext)
    case dataContext: DataContext => toMap(dataContext)
  }

  // renders columns as "(name,type)" pairs separated by commas
  def renderColumnsInfo(columns: Seq[ColumnSchema]): String = columns.map(c => s"(${c.columnName},${c.dbType})").mkString(",")
}
