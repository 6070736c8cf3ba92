/*
 * Declares UploadData, an empty class with no fields or methods.
 */
package com.elsanix.honourfamily.utils.fileContent;

public class UploadData {
}
