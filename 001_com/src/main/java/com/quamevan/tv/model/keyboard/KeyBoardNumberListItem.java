/*
 * List item whose payload is a number-labelled button model.
 */
package com.quamevan.tv.model.keyboard;

import com.norbelio.fc.model.ListItem;

public class KeyBoardNumberListItem extends ListItem<KeyBoardNumberButton>{
}
