package com.ralretra.printstruk.config;

/**
 * Builders of ESC/POS commands. Each call returns a new array, so callers may change it.
 */
public class PrinterCommand {

    /** Printer initialisation (ESC @). */
    public static byte[] POS_Set_PrtInit() {
        return Command.ESC_Init.clone();
    }
}
