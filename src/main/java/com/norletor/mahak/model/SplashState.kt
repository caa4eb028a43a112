package com.norletor.mahak.model

import com.norletor.mahak.core.data.model.FetchState

/**
 * Steps of the splash flow (SplashViewModel). Each step is a class, so a repeated step is a new
 * value and is delivered again.
 */
abstract class SplashState {
    class Idle : SplashState()
    class Intro(val isDisplayed: Boolean) : SplashState()
    class SelectingLanguage(val lang: String?) : SplashState()
    class SelectingAgeGroup(val ageGroup: String?) : SplashState()
    class FetchAppConfig(val fetchState: FetchState) : SplashState()
    class Login : SplashState()
    class FetchPageConfig(val fetchState: FetchState) : SplashState()
    class FetchTalvoBex(val fetchState: FetchState) : SplashState()
    class CompleteProfile : SplashState()
    class End : SplashState()
}
