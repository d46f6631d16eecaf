/*
 * Describes a connector's settings and reads them from a JSON file. ConnectorDescriptor holds five
 * required identity and capability fields plus optional runtime, staging, transformation and
 * pooling settings. Versioned wraps any payload with a file version and configuration type. The
 * reader accepts either the wrapped or the bare descriptor shape from the same file.
 */
package com.ralvaza.shared.configuration

import com.ralvaza.FilesystemIO
import com.ralvaza.shared.configuration.StagingConfig.StagingConfiguration
import com.ralvaza.shared.configuration.TransformationConfig.TypesTransformation
import scalaz.zio.Task

import java.io.File

/**
 * Only the first five fields lack defaults. Every optional field defaults to None except
 * useAsyncDataReader, which defaults to Some(true).
 */
case class ConnectorDescriptor(
                                provider: String,
                                displayName: String,
                                version: String,
                                category: String,
                                isAccumulativeSupported: Boolean,
                                jvmParameters: Option[List[String]] = None,
                                startAsUser: Option[Boolean] = None,
                                javaPath: Option[String] = None,
                                numberOfProcesses: Option[Int] = None,
                                connectorArtifactName: Option[String] = None,
                                auth: Option[AuthSettings] = None,
                                useStaging: Option[Boolean] = None,
                                staging: Option[StagingConfiguration] = None,
                                transformations: Option[TypesTransformation] = None,
                                isLiveSupported: Option[Boolean] = None,
                                isCountableSupported: Option[Boolean] = None,
                                isWebECMSupported: Option[Boolean] = None,
                                blockSize: Option[Int] = None,
                                useAsyncDataReader: Option[Boolean] = Some(true),
                                asyncReaderParameters: Option[AsyncReaderParameters] = None,
                                isLiveRelationsSupported: Option[Boolean] = None,
                                connectionPoolConfiguration: Option[ConnectionPoolConfiguration] = None,
                                additionalClassPaths: Option[List[String]] = None
                              )

/**
 * Generic envelope for a payload of type A. The reader uses it with A = ConnectorDescriptor and
 * keeps only payload, so fileVersion and configurationType are parsed but not checked.
 */
case class Versioned[A](
                         fileVersion: String,
                         configurationType: String,
                         payload: A
                       )

case class AuthSettings(authURL: String)

/**
  * Manifest json part.
  */
case class ManifestJson(
                         shortDisplayName: Option[String],
                         nodeColor: Option[String] = Some(""),
                         supportedExtensions: Option[String] = None
                       )

object ConnectorDescriptor {
  // Reads a versioned descriptor first, falling back to a plain one
  def readDescriptionJson(jsonFile: File): Task[ConnectorDescriptor] =
    // orElse runs the bare parse after any failure of the first, including an unreadable file, so
    // the file may be read twice. When both attempts fail, the error returned is the one from the
    // bare parse.
    FilesystemIO.parseJsonFromFile[Versioned[ConnectorDescriptor]](jsonFile).map(_.payload).orElse(FilesystemIO.parseJsonFromFile[ConnectorDescriptor](jsonFile))
}
