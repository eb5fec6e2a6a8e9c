/*
 * LiveClassList is declared here with no fields or methods.
 */
package com.quamevan.tv.vip

class LiveClassList {
}
