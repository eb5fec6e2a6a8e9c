/*
 * List item whose payload is a delete-key button model.
 */
package com.quamevan.tv.model.keyboard;

import com.norbelio.fc.model.ListItem;

public class KeyDeleteItem extends ListItem<KeyDeleteButton>{
}
