package com.norletor.mahak.view.user

import android.content.Context
import com.norletor.mahak.view.page.FragmentMainBasicUI
import state.StateHolder

 /**
  * Adds nothing; profile screens reach FragmentMainBasicUI through this type.
  */
 abstract class ProfileUI(context: Context) : FragmentMainBasicUI(context) {

     /** Height in pixels that a bottom sheet of the host covers at the bottom of the screen; 0 while none shows. */
     private val sheetState = object : StateHolder<Int>(0) {}

     fun getSheetState(): StateHolder<Int> = sheetState
 }
