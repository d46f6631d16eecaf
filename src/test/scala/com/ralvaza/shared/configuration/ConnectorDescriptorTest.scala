/*
 * Writes descriptor JSON to temporary files and reads it back through readDescriptionJson, run
 * with Effect.unsafeRun. The plain form and the versioned form, which wraps the plain form as
 * payload, must read to equal descriptors. Fields absent from the JSON get their defaults.
 */
package com.ralvaza.shared.configuration

import java.io.File
import java.nio.file.Files

import com.ralvaza.io.Effect
import org.junit.Assert._
import org.junit.Test

class ConnectorDescriptorTest {

  private val plain =
    """{"provider": "jdbc", "displayName": "JDBC", "version": "1.2", "category": "Database",
      | "isAccumulativeSupported": false, "useStaging": true,
      | "staging": {"tables": [{"tableName": "ORDERS", "expirationPeriod": "PT1H"}]}}""".stripMargin

  private def read(text: String): ConnectorDescriptor = {
    val file = File.createTempFile("descriptor", ".json")
    file.deleteOnExit()
    Files.write(file.toPath, text.getBytes("UTF-8"))
    Effect.unsafeRun(ConnectorDescriptor.readDescriptionJson(file))
  }

  @Test def versionedAndPlainFormsBothRead(): Unit = {
    val fromPlain = read(plain)
    assertEquals("jdbc", fromPlain.provider)
    assertEquals(Some(List(StagingConfig.StagingTableConfig("ORDERS", None, Some("PT1H")))), fromPlain.staging.map(_.tables))
    val versioned = s"""{"fileVersion": "2", "configurationType": "connector", "payload": $plain}"""
    assertEquals(fromPlain, read(versioned))
  }

  @Test def missingUseAsyncDataReaderReadsAsEnabled(): Unit = {
    // The plain JSON has neither field; useAsyncDataReader defaults to Some(true) while blockSize
    // stays None.
    assertEquals(Some(true), read(plain).useAsyncDataReader)
    assertEquals(None, read(plain).blockSize)
  }
}
