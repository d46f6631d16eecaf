/*
 * Tests how the container configuration is read. A shared file, when present, wins over the local
 * one. A missing or broken local file gives defaults, while a broken shared file fails.
 * MAX_JAVA_HEAP_SIZE_MB rewrites the -Xmx options, and withHeapSize sets that value as a system
 * property only for the duration of the body.
 */
package com.ralvaza.shared.configuration

import java.io.File
import java.nio.file.{Files, Paths}

import com.ralvaza.io.Effect
import scala.util.Try
import org.junit.Assert._
import org.junit.{Assume, Test}

class ContainerConfigurationTest {

  private def jsonFile(text: String): File = {
    val file = File.createTempFile("configuration", ".json")
    file.deleteOnExit()
    Files.write(file.toPath, text.getBytes("UTF-8"))
    file
  }

  private def withHeapSize[A](value: String)(body: => A): A = {
    System.setProperty("MAX_JAVA_HEAP_SIZE_MB", value)
    try body finally System.clearProperty("MAX_JAVA_HEAP_SIZE_MB")
  }

  @Test def sharedFileWinsOverLocalOne(): Unit = {
    val shared = Paths.get(ContainerConfiguration.sharedConfigPathLinux)
    // Skips the test rather than overwrite, and later delete, a shared file that is already there;
    // it also skips when the environment variable is set.
    Assume.assumeFalse("a shared configuration already exists here", Files.exists(shared))
    Assume.assumeTrue(System.getenv("MAX_JAVA_HEAP_SIZE_MB") == null)
    val local = jsonFile("""{"numberOfProcesses": 2}""")
    assertEquals(Some(2), Effect.unsafeRun(ContainerConfiguration.getContainerConfigurationLinux(local.getPath)).numberOfProcesses)
    // Collects the shared file's missing ancestor folders, nearest first, so cleanup deletes only
    // the folders this test creates, each one after its child is gone.
    val missingFolders = Iterator.iterate(shared.getParent)(_.getParent).takeWhile(!Files.exists(_)).toList
    // Skips the test when the folders cannot be created.
    Assume.assumeTrue("cannot write the shared configuration", Try(Files.createDirectories(shared.getParent)).isSuccess)
    Files.write(shared, """{"numberOfProcesses": 7, "serverParameters": {"ports": [9100]}}""".getBytes("UTF-8"))
    try {
      val configuration = Effect.unsafeRun(ContainerConfiguration.getContainerConfigurationLinux(local.getPath))
      assertEquals(Some(7), configuration.numberOfProcesses)
      assertEquals(List(9100), configuration.serverParameters.ports)
      // The shared file sets no asyncReaderParameters, so readTimeout keeps its default of 60000.
      assertEquals(60000L, configuration.asyncReaderParameters.readTimeout)
    } finally (shared :: missingFolders).foreach(Files.delete)
  }

  @Test def missingOrBrokenLocalFileGivesDefaults(): Unit = {
    val missing = new File(Files.createTempDirectory("configuration").toFile, "absent.json")
    assertEquals(ContainerConfiguration(), Effect.unsafeRun(ContainerConfiguration.readLocalContainerConfiguration(missing.getPath)))
    val broken = jsonFile("""{"numberOfProcesses": """)
    // Broken JSON in the local file also falls back to the defaults.
    assertEquals(ContainerConfiguration(), Effect.unsafeRun(ContainerConfiguration.readLocalContainerConfiguration(broken.getPath)))
    // The same broken JSON fails when read as the shared file.
    assertTrue(Try(Effect.unsafeRun(ContainerConfiguration.readSharedContainerConfiguration(broken.getPath))).isFailure)
  }

  @Test def maxHeapSizeReplacesEveryXmxAndGoesFirst(): Unit = withHeapSize("2048") {
    val configuration = ContainerConfiguration(jvmParameters = Some(List("-Xmx512m", "-Xms512m", "-Xmx1g")))
    // "2048" becomes -Xmx2048m at the front, both existing -Xmx entries are dropped, and -Xms512m
    // keeps its place. With no jvmParameters, the list holds only the new option.
    assertEquals(Some(List("-Xmx2048m", "-Xms512m")), Effect.unsafeRun(ContainerConfiguration.customizeXmx(configuration)).jvmParameters)
    assertEquals(Some(List("-Xmx2048m")), Effect.unsafeRun(ContainerConfiguration.customizeXmx(ContainerConfiguration())).jvmParameters)
  }

  @Test def emptyMaxHeapSizeChangesNothing(): Unit = withHeapSize("") {
    val configuration = ContainerConfiguration(jvmParameters = Some(List("-Xmx1g")))
    // An empty value leaves the configuration as it was.
    assertEquals(configuration, Effect.unsafeRun(ContainerConfiguration.customizeXmx(configuration)))
  }
}
