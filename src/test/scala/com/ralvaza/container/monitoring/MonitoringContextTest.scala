/*
 * Checks the MonitoringContext flow: a metadata or data context is started, extended with fields
 * or read blocks, then ended. The end gives a payload of strings naming the action, its status and
 * duration, and the connector's details. It also checks that secrets in connection strings are
 * masked.
 */
package com.ralvaza.container.monitoring

import com.ralvaza.container.monitoring.MonitoringContext._
import com.ralvaza.container.thrift.api.{ColumnSchema, EtlQuery}
import com.ralvaza.shared.configuration.ConnectorDescriptor
import org.junit.Assert._
import org.junit.Test

class MonitoringContextTest {
  /**
   * The payload reports this artifact name as connectorVersion.
   */
  private val descriptor = ConnectorDescriptor("jdbc", "JDBC", "1.2", "Database", false, connectorArtifactName = Some("jdbc-1.2.jar"))

  @Test def metadataContextRunsFromStartToEnd(): Unit = {
    val started = startWithMetadataContext(MetadataContext(descriptor))
    val continued = continueWithContext(started, Map("tables" -> "3"))
    val payload = toMap(endWithContext(continued))
    assertEquals("closeMetadata", payload("actionName"))
    assertEquals("Succeeded", payload("actionStatus"))
    assertEquals("3", payload("tables"))
    assertEquals("jdbc-1.2.jar", payload("connectorVersion"))
    assertEquals("1.2", payload("fwApiVersion"))
    assertTrue(payload("actionDuration").toLong >= 0)
  }

  @Test def dataContextCountsChunksAndDropsPerChunkKeys(): Unit = {
    val query = EtlQuery("SELECT ID, NAME FROM ORDERS", "ORDERS", Seq(ColumnSchema("ID", "INTEGER"), ColumnSchema("NAME", "VARCHAR")))
    val started = startWithDataContext(DataContext(descriptor, query))
    // Columns are listed as (name,type) pairs joined by commas.
    assertEquals("(ID,INTEGER),(NAME,VARCHAR)", toMapPartial(started)("providedColumns"))
    val firstBlock = updateDataContextOnReadBlock(started, 524288)
    // The first block has no chunk time yet, and providedColumns is gone once a block is read.
    assertFalse(toMapPartial(firstBlock).contains("timeForChunkInMillis"))
    assertFalse(toMapPartial(firstBlock).contains("providedColumns"))
    // Each block is 524288 bytes, half a MB, so two blocks add up to 1.0 MB.
    val secondBlock = updateDataContextOnReadBlock(firstBlock, 524288)
    assertEquals("1.0", toMapPartial(secondBlock)("accumulatedChunksSizeInMB"))
    assertTrue(toMapPartial(secondBlock).contains("timeForChunkInMillis"))
    val payload = toMap(endWithContext(secondBlock))
    assertEquals("closeData", payload("actionName"))
    assertEquals("2", payload("numChunks"))
    assertEquals("1.0", payload("totalSize"))
    // The per-chunk keys don't reach the final payload.
    assertFalse(payload.contains("chunkSizeInBytes"))
    assertEquals("ORDERS", payload("tableName"))
  }

  @Test def connectionStringSecretsAreMasked(): Unit = {
    // User=sa stays while the UserName and Password values become ***. The trailing part with no =
    // is dropped, and each kept part ends with a semicolon.
    assertEquals("jdbc:h2:User=sa;UserName=***;Password=***;DB=sales;",
      MonitoringHelpers.mangleConnectionString("jdbc:h2:User=sa;UserName=bob;Password=secret;DB=sales;flag"))
    // The space before a key is kept, and a semicolon is added after the last part.
    assertEquals("jdbc:h2:DB=sales; Password=***;", MonitoringHelpers.mangleConnectionString("jdbc:h2:DB=sales; Password=secret"))
    // Here the whole string becomes ***.
    assertEquals("***", MonitoringHelpers.mangleConnectionString("password=secret"))
  }
}
