/*
 * Wraps the backend's competition endpoints in suspend calls that hand every HTTP or I/O failure
 * back as a value and let only coroutine cancellation escape. Each method resolves a relative path
 * and runs a request on the shared ApiConfig.client. A 204 becomes an empty Respond, and any other
 * response is decoded as a Respond of the method's data type. Failures are caught in a fixed order
 * and turned into a Respond whose status is 500 for server errors and 1 for everything else, so
 * callers branch on status, not on exceptions.
 */
package app.competition

import app.competition.model.Question
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.competition.model.Competition
import com.norletor.mahak.module.competition.model.WinnersData
import app.network.ApiConfig
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException
import app.log.AppLogger as Logger
import app.api.resolveUrl as buildUrl

/**
 * Holds no state, and every call reads ApiConfig.client again, so instances are interchangeable.
 */
class CompetitionApi {
  /**
   * This is the only method here that sends a body. It is tagged as JSON so a JSON serializer on
   * the client can encode the answers.
   */
  suspend fun submitAnswer(body: Competition.Answers?): Respond<Any> {
    return try {
      val client = ApiConfig.client
      val url = buildUrl("competition/answer")
      val request = HttpRequestBuilder().apply {
        method = HttpMethod.Post
        url(url)
        contentType(ContentType.Application.Json)
        setBody(body)
      }

      // execute() sends the request and returns the response with its body already read, so body()
      // below can be called after it returns.
      val httpRequest = HttpStatement(request, client)
      val response = httpRequest.execute()
      // A 204 has no JSON to read, so an empty Respond with default values is returned instead of
      // calling body().
      if (response.status == HttpStatusCode.NoContent) {
        Logger.log("response is ok and not has content")
        Respond()
      } else {
      // body() takes its target type from the function's return type, here Respond<Any>, and every
      // non-204 status that gets this far is decoded this way.
      response.call.body()
      }
    } catch (e: RedirectResponseException) {
      Respond(1, null, null)
    } catch (e: ClientRequestException) {
      Respond(status = 1, message = e.message, data = null)
    } catch (e: ServerResponseException) {
      Respond(status = 500, message = e.message, data = null)
    } catch (e: ResponseException) {
      Respond(1, null, null)
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Logger.log("submitAnswer failed: ${e.message}")
      Respond(1, null, null)
    }
  }

  suspend fun getCompetition(competitionId: Long): Respond<Competition> {
    return try {
      val client = ApiConfig.client
      // The id goes straight into the path, so 42 gives "competition/42".
      val url = buildUrl("competition/${competitionId}")
      val request = HttpRequestBuilder().apply {
        url(url)
        url(AnswerUrlConfigurer())
        method = HttpMethod.Get
      }

      val httpRequest = HttpStatement(request, client)
      val response = httpRequest.execute()
      if (response.status == HttpStatusCode.NoContent) {
        Logger.log("response is ok and not has content")
        Respond()
      } else {
      response.call.body()
      }
    } catch (e: RedirectResponseException) {
      Respond(1, null, null)
    } catch (e: ClientRequestException) {
      Respond(status = 1, message = e.message, data = null)
    } catch (e: ServerResponseException) {
      Respond(status = 500, message = e.message, data = null)
    } catch (e: ResponseException) {
      Respond(1, null, null)
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      // Unlike submitAnswer, unexpected failures here are returned without being logged.
      Respond(1, null, null)
    }
  }

  /**
   * A 204 yields the default Respond rather than one holding an empty list, so callers must handle
   * both.
   */
  suspend fun getUserAnswer(competitionId: Long): Respond<List<Competition.Answer>> {
    return try {
      val client = ApiConfig.client
      val url = buildUrl("competition/get/user/answer/${competitionId}")
      val request = HttpRequestBuilder().apply {
        url(url)
        url(UserAnswerUrlConfigurer())
        method = HttpMethod.Get
      }

      val httpRequest = HttpStatement(request, client)
      val response = httpRequest.execute()
      if (response.status == HttpStatusCode.NoContent) {
        Logger.log("response is ok and not has content")
        Respond()
      } else {
      response.call.body()
      }
    } catch (e: RedirectResponseException) {
      Respond(1, null, null)
    } catch (e: ClientRequestException) {
      Respond(status = 1, message = e.message, data = null)
    } catch (e: ServerResponseException) {
      Respond(status = 500, message = e.message, data = null)
    } catch (e: ResponseException) {
      Respond(1, null, null)
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Respond(1, null, null)
    }
  }

  /**
   * Decoded as Respond<List<Question>>, with the id placed in the path as in getCompetition.
   */
  suspend fun getQuestion(competitionId: Long): Respond<List<Question>> {
    return try {
      val client = ApiConfig.client
      val url = buildUrl("competition/question/${competitionId}")
      val request = HttpRequestBuilder().apply {
        url(url)
        url(QuestionUrlConfigurer())
        method = HttpMethod.Get
      }

      val httpRequest = HttpStatement(request, client)
      val response = httpRequest.execute()
      if (response.status == HttpStatusCode.NoContent) {
        Logger.log("response is ok and not has content")
        Respond()
      } else {
      response.call.body()
      }
    } catch (e: RedirectResponseException) {
      Respond(1, null, null)
    } catch (e: ClientRequestException) {
      Respond(status = 1, message = e.message, data = null)
    } catch (e: ServerResponseException) {
      Respond(status = 500, message = e.message, data = null)
    } catch (e: ResponseException) {
      Respond(1, null, null)
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Respond(1, null, null)
    }
  }

  /**
   * Winners come back as one WinnersData object rather than a list.
   */
  suspend fun getWinners(competitionId: Long): Respond<WinnersData> {
    return try {
      val client = ApiConfig.client
      val url = buildUrl("competition/winners/${competitionId}")
      val request = HttpRequestBuilder().apply {
        url(url)
        url(WinnersUrlConfigurer())
        method = HttpMethod.Get
      }

      val httpRequest = HttpStatement(request, client)
      val response = httpRequest.execute()
      if (response.status == HttpStatusCode.NoContent) {
        Logger.log("response is ok and not has content")
        Respond()
      } else {
      response.call.body()
      }
    } catch (e: RedirectResponseException) {
      Respond(1, null, null)
    } catch (e: ClientRequestException) {
      Respond(status = 1, message = e.message, data = null)
    } catch (e: ServerResponseException) {
      Respond(status = 500, message = e.message, data = null)
    } catch (e: ResponseException) {
      Respond(1, null, null)
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Respond(1, null, null)
    }
  }

  suspend fun getCompetitions(limit: Int, offset: Int): Respond<List<Competition>> {
    return try {
      val client = ApiConfig.client
      val url = buildUrl("competition")
      // Parameter values are strings, so a limit of 20 and an offset of 40 are sent as
      // limit=20&offset=40.
      val params = Parameters.build {
        append("limit", limit.toString())
        append("offset", offset.toString())
      }

      // submitForm sends the parameters as a URL-encoded form body in a POST by default and
      // returns the response directly, so no HttpStatement is built here.
      val response = client.submitForm(url, params)
      if (response.status == HttpStatusCode.NoContent) {
        Logger.log("response is ok and not has content")
        Respond()
      } else {
      response.call.body()
      }
    } catch (e: RedirectResponseException) {
      Respond(1, null, null)
    } catch (e: ClientRequestException) {
      Respond(status = 1, message = e.message, data = null)
    } catch (e: ServerResponseException) {
      Respond(status = 500, message = e.message, data = null)
    } catch (e: ResponseException) {
      Respond(1, null, null)
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Respond(1, null, null)
    }
  }
}
