package app.competition

import io.ktor.http.URLBuilder

/**
 * Matches URLBuilder.(URLBuilder) -> Unit, so HttpRequestBuilder.url accepts it directly.
 */
class QuestionUrlConfigurer : (URLBuilder, URLBuilder) -> Unit {
  override fun invoke(
    url: URLBuilder,
    it: URLBuilder,
  ) {
    configureQuestionUrl(url, it)
  }

  fun configureQuestionUrl(url: URLBuilder, it: URLBuilder) {
    url.build() // the built URL is discarded; building changes nothing
  }
}
