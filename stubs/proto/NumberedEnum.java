// Stand-in for protobuf-lite's Internal.EnumLite (renamed proto.NumberedEnum): the number getter that the app.messaging enums implement.
package proto;

public interface NumberedEnum {
    int getNumber();
}
