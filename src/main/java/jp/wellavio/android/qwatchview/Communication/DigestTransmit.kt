/*
 * Sends an HTTP GET for a CGI path to a camera over a raw socket, answers HTTP digest challenges,
 * and checks that the reply announces GSM or AAC-LC audio. readyToTransmit writes the request and
 * reads the response header. On a 401 carrying WWW-Authenticate, it stores the nonce and realm in
 * fields and calls itself, so the next request carries an Authorization header built by
 * calcDigestResponse. digestNonce, digestRealm and retryAuth persist on the instance between
 * calls. On success the returned socket stays open, with its input positioned after the header or
 * after the body line that named the audio type.
 */
package jp.wellavio.android.qwatchview.Communication

import java.io.DataInputStream
import java.io.PrintStream
import java.net.Socket
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import jp.wellavio.android.qwatchview.Common.Utils.CamModelUtils
import timber.log.Timber

class DigestTransmit {
  /**
   * Holds the nonce from the last 401 challenge; the next request consumes and clears it.
   */
  private var digestNonce = ""
  private var digestRealm = ""
  /**
   * Counts consecutive 401 challenges and is reset to 0 by a 200 reply.
   */
  private var retryAuth = 0

  /**
   * status holds one of the STATUS_ constants from the companion object.
   */
  data class TransmitData(
    val socket: Socket, var status: Int
  )

  /**
   * Called when a call ends the chain with a non-OK status, just before its streams are closed.
   */
  fun interface onStopListener {
    fun onErrorStop()
  }

  @Suppress("KotlinConstantConditions")
  fun readyToTransmit(
    user: String, password: String, cgi: String, hostName: String, port: Int, callback: onStopListener, socket: Socket = Socket(hostName, port), modelName: String
  ): TransmitData {
    // ---------->Encode Communication Process
    var ready_status = STATUS_ERROR

    // Socket軋み付いてるかチェック
    var transmitData = TransmitData(socket, ready_status)

    // A disconnected socket is only logged; the code still goes on to write the request.
    if (transmitData.socket.isConnected) {
    } else {
      Timber.e("Encode_Socket connection Error!!")
    }

    val ready_out = transmitData.socket.getOutputStream()!!
    val send = PrintStream(ready_out)

    // ヘッダ
    var Header = "GET $cgi HTTP/1.1\r\nConnection: Keep-Alive\r\nCache-Control: no-cache" //CAMマニュアル参照
    // The Authorization header is added only when an earlier reply left a nonce, so the first
    // request goes without one.
    if (digestNonce.isNotEmpty()) {
      var realm = ""
      // When useFixedRealm is true for the model, the literal realm is used and the parsed realm
      // is never stored.
      if (CamModelUtils.useFixedRealm(modelName)) {
        realm = "Network Camera"
      } else {
        realm = digestRealm
      }
      // put Authorization.
      val digestResponse = calcDigestResponse(digestNonce, realm, user, password, cgi.substring(0))
      // The nc and cnonce values here must match the ones hashed in calcDigestResponse, or the
      // camera computes a different response.
      val optionAuth = "Authorization: Digest username=\"$user\", realm=\"$realm\", nonce=${digestNonce}, uri=\"$cgi\", response=\"$digestResponse\", qop=\"auth\", nc=00000001, cnonce=\"0123456789abcdef\"" + "\r\n"
      Header = "GET $cgi HTTP/1.1\r\nConnection: Keep-Alive\r\nCache-Control: no-cache\r\n" + optionAuth
      // Clearing both fields means each nonce is used for exactly one request.
      digestNonce = ""
      digestRealm = ""
    }
    // ヘッダ終了
    Header += if (modelName == "TS-NS310W") "\r\n" else "\r\n\r\n\r\n"

    Timber.d("HEADER:" + Header)
    send.print(Header)
    send.flush()
    //----------<Request Final(like alarm data)

    //---------->Response
    val recvStreamIn = transmitData.socket.getInputStream()
    val recvStreamDISIn = DataInputStream(recvStreamIn)
    var strline: String? = ""
    var InputHeader = ""
    var audioMIMETypeFlag = false
    // Reads header lines until a blank line or the end of the stream and joins them without
    // separators, so the checks below are plain substring tests over the whole header.
    while (recvStreamDISIn.readLine().also { strline = it } != null) {
      if (strline.isNullOrEmpty()) break
      InputHeader = InputHeader + strline
    }
    // The status stays STATUS_ERROR when the header lacks HTTP/1.1, or when it is neither a 200
    // nor a 401 that carries WWW-Authenticate.
    Timber.d("inputheader:" + InputHeader)
    //<----------ヘッダ解析
    if (InputHeader.indexOf("HTTP/1.1") >= 0) {
      if (InputHeader.indexOf("200") >= 0) { // HTTP OK
        transmitData.status = STATUS_OK

        // "Too many users" overrides OK even when the header matched 200.
        if (InputHeader.indexOf("Too many users") >= 0) {
          transmitData.status = STATUS_TOO_MANY_USERS
        } else if (InputHeader.indexOf(CONTENT_TYPE) >= 0 && (InputHeader.indexOf(AUDIO_GSM) >= 0 || InputHeader.indexOf(AUDIO_AAC) >= 0)) {
          // An audio Content-Type in the header itself skips the body scan below.
          audioMIMETypeFlag = true
        }
        retryAuth = 0

      } else if (InputHeader.indexOf("401") >= 0 && InputHeader.indexOf("WWW-Authenticate") >= 0) { // Unauthorized (retry auth)
        // Example: the first nine challenges in a row each give RETRY. The tenth raises retryAuth
        // to 10 and returns STATUS_HTTP_UNAUTHORIZED, so at most ten challenged requests are sent.
        retryAuth++

        digestNonce = extractNonce(InputHeader);
        // If the challenge has no quoted nonce, digestNonce stays empty and the retry goes out
        // without an Authorization header.
        if (!CamModelUtils.useFixedRealm(modelName)) digestRealm = extractRealm(InputHeader)

        if (retryAuth < 10) {
          // retry full auth
          transmitData.status = STATUS_HTTP_UNAUTHORIZED_RETRY
        } else {
          transmitData.status = STATUS_HTTP_UNAUTHORIZED
        }
      }
    }
    if (transmitData.status == STATUS_OK) {
      // For Android fix
      try {
        // Waits 100 ms before reading past the header.
        Thread.sleep(100)
      } catch (e: Exception) {
        Timber.w("VoiceCtrl Exception:" + e)
      }

      //----------<Response
      if (!audioMIMETypeFlag) {
        var inputStrReady: String? = ""
        while (recvStreamDISIn.readLine().also { inputStrReady = it } != null) {
          val line = inputStrReady ?: break
          // Contents-Type is audio?
          if (line.indexOf(CONTENT_TYPE) >= 0 && (line.indexOf(AUDIO_GSM) >= 0 || line.indexOf(AUDIO_AAC) >= 0)) {
            audioMIMETypeFlag = true
            break
          }
          // For ANDOIRD fix
          try {
            Thread.sleep(100)
          } catch (e: Exception) {
            Timber.w("VoiceCtrl Exception:" + e)
          }
        }
      }

      if (!audioMIMETypeFlag) {
        transmitData.status = STATUS_CONTENT_TYPE_ERROR
      }
    }
    //----------<Response

    // Recursive call for Retry auth
    val retried = transmitData.status == STATUS_HTTP_UNAUTHORIZED_RETRY
    // A retry replaces transmitData with the nested call's result, so the caller sees only the
    // final attempt's socket and status.
    if (retried) {
      // When renewTransmitSocket is true, the old socket is closed and the nested call opens a new
      // one to the same host and port; otherwise the same connection is reused.
      transmitData = if (CamModelUtils.renewTransmitSocket(modelName)) {
        // use a new socket connection for some camera models
        socket.close()
        readyToTransmit(
          user, password, cgi, hostName, port, callback,
          modelName = modelName
        )
      } else {
        readyToTransmit(user, password, cgi, hostName, port, callback, socket, modelName)
      }
    }

    // ---------->Socket Error Process---------->
    if (!retried && transmitData.status != STATUS_OK) {
      // Only the call that ends the chain reports the error, since a retried call leaves this to
      // its nested call. Closing these socket streams also closes the socket.
      callback.onErrorStop()
      recvStreamDISIn.close()
      ready_out.close()
      send.close()

    }
    //----------<Ready Close

    return transmitData
  }

  // -------------------------------------------------------
  // extract 'nonce' string from WWW-Authenticate response.
  //
  private fun extractNonce(hdr: String): String {
    // Takes the first quoted nonce value in the joined header, or empty when there is none.
    val exp = Regex("nonce=\\\"([^\\\"]*)\\\"")
    val result = exp.find(hdr)
    val groups = result?.groups
    val nonce = groups?.get(1)?.value ?: ""
    return nonce
  }

  // -------------------------------------------------------
  // extract realm
  //
  private fun extractRealm(hdr: String): String {
    val exp = Regex("realm=\\\"([^\\\"]*)\\\"")
    val result = exp.find(hdr)
    val groups = result?.groups
    // Falls back to "IPCam" when the header has no quoted realm.
    val realm = groups?.get(1)?.value ?: "IPCam"
    return realm
  }

  // -------------------------------------------------------
  // calcurate a digest response string for authorization
  //
  // [params]
  // nonse   : nonce from the server
  // realm   : auth realm
  // user    : auth user name
  // password: auth password
  // cgi     : http request string
  //
  // [return]
  // calcurated digest response string
  //
  private fun calcDigestResponse(nonse: String, realm: String, user: String, password: String, cgi: String): String {
    // HA1 hashes user:realm:password and HA2 hashes GET:cgi. The response then hashes
    // HA1:nonce:nc:cnonce:auth:HA2, using the same nc and cnonce that the header sends.
    val a = "$user:$realm:$password"
    val ha1 = md5(a)
    val method = "GET"
    val nc = "00000001"
    val cnonse = "$method:$cgi"
    val ha2 = md5(cnonse)
    val temp = "$ha1:$nonse:$nc:0123456789abcdef:auth:$ha2"
    return md5(temp)
  }

  // -------------------------------------------------------
  // generate md5 hash
  //
  private fun md5(input: String): String {
    val sbuff = StringBuffer()
    try {
      val md5 = MessageDigest.getInstance("MD5")
      val b = input.toByteArray()
      md5.update(b)
      // Each byte becomes two lowercase hex digits, negative bytes as their unsigned value, giving
      // 32 characters. If MD5 is unavailable the result is empty.
      for (i in md5.digest()) {
        sbuff.append(String.format("%02x", i))
      }
    } catch (e: NoSuchAlgorithmException) {
    }
    return sbuff.toString()
  }

  /**
   * Overload that opens a new socket to hostName and port for each call.
   */
  fun readyToTransmit(
    user: String, password: String, cgi: String, hostName: String, port: Int, callback: onStopListener, modelName: String
  ): TransmitData {
    return this.readyToTransmit(
      user = user,
      password = password,
      cgi = cgi,
      hostName = hostName,
      port = port,
      callback = callback,
      socket = Socket(hostName, port),
      modelName = modelName
    )
  }

  /**
   * Status codes carried in TransmitData.status, plus the header strings used to detect an audio
   * reply.
   */
  companion object {
    private const val STATUS_OK = 0
    private const val STATUS_TOO_MANY_USERS = 101
    private const val STATUS_HTTP_UNAUTHORIZED_RETRY = 102
    private const val STATUS_HTTP_UNAUTHORIZED = 103
    private const val STATUS_ERROR = 109
    private const val STATUS_CONTENT_TYPE_ERROR = 104
    private const val CONTENT_TYPE = "Content-Type"
    private const val AUDIO_GSM = "audio/gsm"
    private const val AUDIO_AAC = "audio/aac-lc"
  }

}
