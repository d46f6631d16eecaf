/*
 * Loads the container configuration from JSON. On Windows it reads one local file. On other
 * platforms it tries a shared file first, then the local file, and then lets MAX_JAVA_HEAP_SIZE_MB
 * override the heap size. When no file parses, the result is a configuration built entirely from
 * defaults, so callers never see a failure. The nested case classes carry defaults for reader
 * timing, server ports, serialization and connection pooling.
 */
package com.ralvaza.shared.configuration

import java.io.File

import com.ralvaza.{FilesystemIO, Platform}
import scalaz.zio.{Task, UIO}

case class ContainerConfiguration(
                                   javaPath: Option[String] = None,
                                   jvmParameters: Option[List[String]] = None,
                                   jvmParametersForPod: Option[List[String]] = None,
                                   numberOfProcesses: Option[Int] = None,
                                   asyncReaderParameters: AsyncReaderParameters = AsyncReaderParameters(),
                                   serverParameters: ServerParameters = ServerParameters(),
                                   serializationParameters: SerializationParameters = SerializationParameters(),
                                   connectionPoolConfiguration: ConnectionPoolConfiguration = ConnectionPoolConfiguration(),
                                   additionalClassPaths: Option[List[String]] = None
                                 )

object ContainerConfiguration {
  val localConfigPathWindows: String = "C:\\Program Files\\Ralvaza\\DataConnectors\\JVMContainer\\bin\\configuration.json"
  val localConfigPathLinux: String = "/opt/ralvaza/jvmConnectors/configuration.json"
  val sharedConfigPathLinux: String = "/opt/ralvaza/storage/connectors/configuration.json"

  def getContainerConfiguration: UIO[ContainerConfiguration] = {
    if (Platform.getPlatform == Platform.Windows) {
      getContainerConfigurationWindows()
    } else {
      // The heap override from customizeXmx runs only on this branch, so Windows configurations
      // keep whatever -Xmx entries their file holds.
      getContainerConfigurationLinux().flatMap(customizeXmx)
    }
  }

  def getContainerConfigurationWindows(configPath: String = localConfigPathWindows): UIO[ContainerConfiguration] = {
    readLocalContainerConfiguration(configPath)
  }

  // Prefer the shared configuration, fall back to the local one
  def getContainerConfigurationLinux(configPath: String = localConfigPathLinux): UIO[ContainerConfiguration] = {
    // Returns UIO even though the shared read is a Task, because the local fallback can never
    // fail.
    readSharedContainerConfiguration().orElse(readLocalContainerConfiguration(configPath))
  }

  def readSharedContainerConfiguration(configPath: String = sharedConfigPathLinux): Task[ContainerConfiguration] = {
    FilesystemIO.parseJsonFromFile[ContainerConfiguration](new File(configPath))
  }

  /**
   * Any read or parse failure, such as a missing file or malformed JSON, becomes
   * ContainerConfiguration(), so the caller cannot tell a defaulted result from a parsed one.
   */
  def readLocalContainerConfiguration(configPath: String): UIO[ContainerConfiguration] = {
    FilesystemIO.parseJsonFromFile[ContainerConfiguration](new File(configPath))
      .orElse(Task.succeed(ContainerConfiguration()))
  }

  def safeReadFromEnv(key: String): UIO[Option[String]] = {
    // The environment variable takes precedence over the system property of the same key. Option
    // turns the null returned for an absent key into None.
    UIO(Option(System.getenv(key)).orElse(Option(System.getProperty(key))))
  }

  def customizeXmx(configuration: ContainerConfiguration): UIO[ContainerConfiguration] = {
    // The value is inserted as-is without numeric validation. For example, "2048" with
    // jvmParameters Some(List("-Xmx512m", "-Xss1m")) yields List("-Xmx2048m", "-Xss1m"). The new
    // entry goes first, and every existing -Xmx entry is dropped so that only one heap limit
    // remains.
    safeReadFromEnv("MAX_JAVA_HEAP_SIZE_MB").flatMap {
      case Some("") =>
        Task.succeed(configuration) // ignore empty env variable
      case Some(customHeapSizeInMB) =>
        val newEntry = s"-Xmx${customHeapSizeInMB}m"
        val customizedJvmParametersList: List[String] = configuration.jvmParameters match {
          case Some(params) => newEntry +: params.filter(!_.startsWith("-Xmx"))
          case None => List(newEntry)
        }
        Task.succeed(configuration.copy(jvmParameters = Some(customizedJvmParametersList)))
      case None => Task.succeed(configuration)
    }
  }
}

case class AsyncReaderParameters(
                                  readTimeout: Long = 60000,
                                  idleTimeout: Long = 60000,
                                  sleepDuration: Long = 100

                                )

/**
 * By default the server has 21 candidate ports, 9000 through 9020 inclusive. A
 * maxConcurrentClients of None leaves the client count unlimited at this level.
 */
case class ServerParameters(
                             ports: List[Int] = List(9000, 9001, 9002, 9003, 9004, 9005, 9006, 9007, 9008, 9009, 9010, 9011, 9012, 9013, 9014, 9015, 9016, 9017, 9018, 9019, 9020),
                             connectorsPorts: Map[String, Int] = Map.empty,
                             maxConcurrentClients: Option[Int] = None
                           )

case class SerializationParameters(
                                    samplingSize: Int = 1000,
                                    factorOfReduceRowsInThriftChunk: Double = 0.95,

                                    numPools: Int = 10,
                                    thriftChunkSize: Int = 1572864,
                                    serializationQueueSize: Int = 10,
                                    serializationProtocol: String = "Protobuf",
                                    maxColumnSize: Int = 100000,
                                    boolToTextCapitalized: Boolean = false
                                  )

/**
 * Connection pooling is switched on by default.
 */
case class ConnectionPoolConfiguration(useConnectionPooling: Boolean = true, refreshPeriod: Long = 60000, connectionIdleTimeout: Long = 120000)
