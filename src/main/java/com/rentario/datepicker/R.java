package com.rentario.datepicker;

public final class R {
}
