/*
 * List item whose payload is a letter-labelled button model.
 */
package com.quamevan.tv.model.keyboard;

import com.norbelio.fc.model.ListItem;

public class KeyBoardLetterListItem extends ListItem<KeyBoardLetterButton>{
}
