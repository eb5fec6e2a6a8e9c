// live channel script plug-in, version 2
