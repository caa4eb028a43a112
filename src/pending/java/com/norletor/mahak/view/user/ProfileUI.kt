package com.norletor.mahak.view.user

import android.content.Context
import com.norletor.mahak.view.main.FragmentMainBasicUI

 /**
  * Adds nothing; profile screens reach FragmentMainBasicUI through this type.
  */
 abstract class ProfileUI(context: Context) : FragmentMainBasicUI(context)
