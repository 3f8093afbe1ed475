/*
 * Declares an empty listener interface, so implementing it requires no methods.
 */
package com.tortatix.ghdw.maincity.ui.map.func.listener;

public interface NavBarOnStatisticsPopupListener {
}
