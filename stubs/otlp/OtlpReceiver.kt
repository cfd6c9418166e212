// Stand-in for an OTLP metrics collector, which can't be had here: a gRPC server on a local port over
// TLS, with a self-signed certificate for 127.0.0.1 and localhost made when it starts. It answers
// opentelemetry.proto.collector.metrics.v1.MetricsService/Export and keeps each request with the
// call's Authorization header. The process that starts it trusts that certificate (the JVM's default
// trust store), as a client of a real collector trusts the collector's CA.
package otlp

import io.grpc.Context
import io.grpc.Contexts
import io.grpc.Metadata
import io.grpc.MethodDescriptor
import io.grpc.Server
import io.grpc.ServerCall
import io.grpc.ServerCallHandler
import io.grpc.ServerInterceptor
import io.grpc.ServerInterceptors
import io.grpc.ServerServiceDefinition
import io.grpc.TlsServerCredentials
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder
import io.grpc.stub.ServerCalls
import io.opentelemetry.proto.collector.metrics.v1.ExportMetricsServiceRequest
import io.opentelemetry.proto.collector.metrics.v1.ExportMetricsServiceResponse
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.math.BigInteger
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder

class OtlpReceiver {
    class Received(val authorization: String?, val request: ExportMetricsServiceRequest)

    val received = CopyOnWriteArrayList<Received>()
    private lateinit var server: Server
    val port: Int get() = server.port

    fun start(): OtlpReceiver = apply {
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val name = X500Name("CN=localhost")
        val now = System.currentTimeMillis()
        val certificate: X509Certificate = JcaX509CertificateConverter().getCertificate(
            JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), Date(now - 60_000), Date(now + 86_400_000), name, keys.public)
                .addExtension(Extension.subjectAlternativeName, false, GeneralNames(arrayOf(
                    GeneralName(GeneralName.dNSName, "localhost"), GeneralName(GeneralName.iPAddress, "127.0.0.1"),
                )))
                .build(JcaContentSignerBuilder("SHA256withRSA").build(keys.private))
        )
        trust(certificate)

        val export = MethodDescriptor.newBuilder(Bytes, Bytes)
            .setType(MethodDescriptor.MethodType.UNARY)
            .setFullMethodName("$SERVICE/Export")
            .build()
        // Only the metrics service's Export is registered, so trace or log exports sent to this
        // port end with gRPC status UNIMPLEMENTED, whereas an OTLP collector's receiver can take
        // all three signals.
        val service = ServerServiceDefinition.builder(SERVICE)
            .addMethod(export, ServerCalls.asyncUnaryCall { request, reply ->
                received += Received(AUTHORIZATION.get(), ExportMetricsServiceRequest.parseFrom(request))
                // Each call whose body parses gets the empty response, so no data points are ever
                // reported as rejected, unlike a collector, which may list rejected points in the
                // response's partial_success field.
                reply.onNext(ExportMetricsServiceResponse.getDefaultInstance().toByteArray())
                reply.onCompleted()
            })
            .build()
        val credentials = TlsServerCredentials.create(
            pem("CERTIFICATE", certificate.encoded), pem("PRIVATE KEY", keys.private.encoded),
        )
        server = NettyServerBuilder.forAddress(InetSocketAddress("127.0.0.1", 0), credentials)
            .addService(ServerInterceptors.intercept(service, Headers))
            .build()
            .start()
    }

    fun stop() {
        server.shutdownNow()
    }

    /** The Authorization header of each call, handed to the call's context. */
    private object Headers : ServerInterceptor {
        override fun <Q, A> interceptCall(call: ServerCall<Q, A>, headers: Metadata, next: ServerCallHandler<Q, A>) =
            Contexts.interceptCall(Context.current().withValue(AUTHORIZATION, headers.get(AUTHORIZATION_HEADER)), call, headers, next)
    }

    private object Bytes : MethodDescriptor.Marshaller<ByteArray> {
        override fun stream(value: ByteArray): InputStream = ByteArrayInputStream(value)
        override fun parse(stream: InputStream): ByteArray = stream.readBytes()
    }

    companion object {
        private const val SERVICE = "opentelemetry.proto.collector.metrics.v1.MetricsService"
        private val AUTHORIZATION = Context.key<String?>("authorization")
        private val AUTHORIZATION_HEADER = Metadata.Key.of("authorization", Metadata.ASCII_STRING_MARSHALLER)

        private fun pem(type: String, der: ByteArray) = ByteArrayInputStream(
            "-----BEGIN $type-----\n${Base64.getMimeEncoder().encodeToString(der)}\n-----END $type-----\n".toByteArray()
        )

        /** Makes this process's default trust store hold the certificate, beside nothing else. */
        private fun trust(certificate: X509Certificate) {
            val store = File.createTempFile("otlp-trust", ".p12").apply { deleteOnExit() }
            KeyStore.getInstance("PKCS12").apply {
                load(null, null)
                setCertificateEntry("otlp-receiver", certificate)
                store.outputStream().use { store(it, "changeit".toCharArray()) }
            }
            System.setProperty("javax.net.ssl.trustStore", store.path)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        }
    }
}
