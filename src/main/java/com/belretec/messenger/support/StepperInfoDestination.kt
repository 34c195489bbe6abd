package com.belretec.messenger.support

import com.ramcosta.composedestinations.spec.Direction

/**
 * The sheet explaining the portion stepper. The program holds no such screen yet, so no
 * destination is registered under this route.
 */
val StepperInfoDestination: Direction = Direction("stepper_info_screen")
